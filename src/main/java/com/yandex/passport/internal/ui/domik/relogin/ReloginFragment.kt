/*
 * Shows the relogin screen and starts relogin for the current auth track once per view model. The
 * layout comes from the domik design provider and the view model from the domik component. Auth
 * errors are sent back to that view model's error handling.
 */
package com.yandex.passport.internal.ui.domik.relogin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yandex.passport.R
import com.yandex.passport.internal.di.component.PassportProcessGlobalComponent
import com.yandex.passport.internal.ui.UiError
import com.yandex.passport.internal.ui.domik.AuthTrack
import com.yandex.passport.internal.ui.domik.base.BaseDomikFragment
import com.yandex.passport.legacy.LegacyViewUtils

/**
 * This fragment used for automatic relogin user.
 */
open class ReloginFragment : BaseDomikFragment<ReloginViewModel, AuthTrack>() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(domikComponent().domikDesignProvider.reloginLayoutId, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        LegacyViewUtils.tintProgressBar(
            requireContext(), view.findViewById(R.id.progress),
            R.color.passport_progress_bar
        )

        // The view model is read into a local once, so the check and both calls below use one
        // instance.
        val viewModel = viewModel

        val track = authTrack
        // A missing argument means account changing is not allowed. The flag is stored by relogin
        // and later handed to the password screen.
        val isAccountChangingAllowed = requireArguments().getBoolean(
            "is_account_changing_allowed", false
        )
        // Runs once per view model, so recreating the view or the screen does not request another SMS.
        if (!viewModel.reloginRequested) {
            viewModel.reloginRequested = true
            viewModel.relogin(track, isAccountChangingAllowed)
        }
    }

    override fun createViewModel(component: PassportProcessGlobalComponent): ReloginViewModel =
        domikComponent().newReloginViewModel()

    /**
     * Errors go through the view model, so progress stops and an error message is reported before
     * the error is shown.
     */
    override fun onAuthError(errorCode: UiError) {
        viewModel.handleError(authTrack, errorCode)
    }

    override fun getScreenId(): Int = 14

    /**
     * Any value may skip verification on this screen.
     */
    override fun canSkipVerification(value: String): Boolean = true

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
