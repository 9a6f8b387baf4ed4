/*
 * The fragment only wires the next button. A click reports the step and hands the current track to
 * the view model's registration interaction. The interaction's success callback, in
 * NeoPhonishLegalViewModel, reports and routes onward. This fragment handles no error codes
 * itself.
 */
package com.yandex.passport.internal.ui.domik.neophonishlegal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yandex.passport.R
import com.yandex.passport.internal.analytics.DomikStatefulReporter
import com.yandex.passport.internal.di.component.PassportProcessGlobalComponent
import com.yandex.passport.internal.ui.base.BaseViewModel
import com.yandex.passport.internal.ui.domik.RegTrack
import com.yandex.passport.internal.ui.domik.base.BaseDomikFragment

/**
 * Legal terms of a phone-only (neo-phonish) account. Accepting them registers the account with
 * the phone and names the track already holds.
 */
internal class NeoPhonishLegalFragment : BaseDomikFragment<NeoPhonishLegalViewModel, RegTrack>() {

    /**
     * The component argument is not used; the view model comes from domikComponent().
     */
    override fun createViewModel(component: PassportProcessGlobalComponent): BaseViewModel =
        domikComponent().newNeoPhonishLegalViewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.passport_fragment_domik_neophonish_legal, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener is set on every view creation, including after recreation, because it
        // belongs to the newly inflated button.
        nextButton.setOnClickListener {
            // reportNext runs before the submit, so the step is reported even if the registration
            // then fails.
            statefulReporter.reportNext()
            // The track is submitted unchanged; nothing on this screen edits it.
            viewModel.regInteraction.submitRegTrack(currentTrack)
        }
    }

    override fun getScreenId(): Int = DomikStatefulReporter.Screen.NEOPHONISH_LEGAL

    /**
     * Returns false for every error code.
     */
    override fun handlesError(errorCode: String): Boolean = false

    companion object {
        @JvmField
        val TAG: String = NeoPhonishLegalFragment::class.java.canonicalName!!
    }
}
