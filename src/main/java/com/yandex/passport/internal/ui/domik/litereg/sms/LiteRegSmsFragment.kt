/*
 * The SMS-code step of lite registration. Code entry and verification come from
 * DomikCommonStepFragment and its view model. This class adds the same skip menu as the phone
 * screen, with its own screen id. Skip submits the current track through LiteRegSmsViewModel's
 * registerLiteInteraction, so the view model built in createViewModel must be that type.
 */
package com.yandex.passport.internal.ui.domik.litereg.sms

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import com.yandex.passport.internal.di.component.PassportProcessGlobalComponent
import com.yandex.passport.internal.ui.base.BaseViewModel
import com.yandex.passport.internal.ui.domik.LiteTrack
import com.yandex.passport.internal.ui.domik.common.DomikCommonStepFragment
import com.yandex.passport.internal.ui.domik.litereg.LiteRegMenuHandler

internal class LiteRegSmsFragment : DomikCommonStepFragment() {
    /**
     * The rules match the phone screen. currentTrack must be a LiteTrack with non-null userInfo,
     * and skip stays hidden when phoneStatus is 3.
     */
    private val liteRegController = LiteRegMenuHandler(
        onSkip = {
            val passportTrack = currentTrack as LiteTrack
            (viewModel as LiteRegSmsViewModel)
                .registerLiteInteraction.submitTrack(passportTrack)
        },
        isSkipVisible = {
            val liteTrack = currentTrack as LiteTrack
            liteTrack.userInfo!!.phoneStatus != 3
        },
        onSkipPressed = { statefulReporter.reportSkip(getScreenId()) }
    )

    override fun createViewModel(component: PassportProcessGlobalComponent): BaseViewModel {
        return domikComponent().newLiteRegSmsViewModel()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        liteRegController.setupMenu(menu, inflater)
    }

    override fun getScreenId(): Int = 0x20 // 32

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        return liteRegController.handleMenuItem(menuItem)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Only delegates to the base class; this step adds no view setup of its own.
        super.onViewCreated(view, savedInstanceState)
    }

    companion object {
        val TAG: String = LiteRegSmsFragment::class.java.canonicalName!!
    }
}
