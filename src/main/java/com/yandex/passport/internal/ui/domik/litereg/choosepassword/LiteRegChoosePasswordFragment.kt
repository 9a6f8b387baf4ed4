/*
 * Password screen for lite registration. An entered password is copied into the current lite track
 * and submitted through the view model's registration interaction. The menu's skip item submits
 * the track unchanged. Skip is hidden only when passwordStatus is 3, so status 2, which the router
 * also treats as required, can still be skipped.
 */
package com.yandex.passport.internal.ui.domik.litereg.choosepassword

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import com.yandex.passport.internal.di.component.PassportProcessGlobalComponent
import com.yandex.passport.internal.ui.UiError
import com.yandex.passport.internal.ui.base.BaseViewModel
import com.yandex.passport.internal.ui.domik.LiteTrack
import com.yandex.passport.internal.ui.domik.choosepassword.BaseChoosePasswordFragment
import com.yandex.passport.internal.ui.domik.litereg.LiteRegMenuHandler

internal class LiteRegChoosePasswordFragment : BaseChoosePasswordFragment<LiteRegPasswordViewModel, LiteTrack>() {
    private val menuHandler = LiteRegMenuHandler(
        onSkip = {
            (viewModel as LiteRegPasswordViewModel).registerLiteInteraction.submitTrack((currentTrack as LiteTrack))
        },
        isSkipVisible = {
            val userInfo = (currentTrack as LiteTrack).userInfo!!
            userInfo.passwordStatus != 3
        },
        onSkipPressed = { statefulReporter.reportSkip(34) }
    )

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menuHandler.setupMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(menuItem: MenuItem) = menuHandler.handleMenuItem(menuItem)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun createViewModel(component: PassportProcessGlobalComponent): BaseViewModel =
            domikComponent().newLiteRegChoosePasswordViewModel()

    override fun getScreenId() = 34

    override fun submitPassword(password: String) {
        // An empty password shows the password.empty error and submits nothing; any non-empty
        // string goes on unchanged.
        if (password.isEmpty()) {
            showError(UiError("password.empty", 0))
        } else {
            (viewModel as LiteRegPasswordViewModel).registerLiteInteraction.submitTrack(
                    (currentTrack as LiteTrack).copy(password = password))
        }
    }

    companion object {
        /**
         * Canonical class name, which LiteRegRouter uses as the navigation tag for this screen.
         */
        @JvmField
        val TAG: String = LiteRegChoosePasswordFragment::class.java.canonicalName!!
    }
}
