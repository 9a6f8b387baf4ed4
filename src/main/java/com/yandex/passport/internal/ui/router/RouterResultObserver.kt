package com.yandex.passport.internal.ui.router

import androidx.lifecycle.Observer
import com.yandex.passport.internal.ui.domik.DomikActivity

/**
 * Carries out [RouterViewModel]'s decision: starts the native login for a result (request code 1,
 * handled by [RouterActivity.onActivityResult]).
 */
class RouterResultObserver(private val activity: RouterActivity) : Observer<RouterViewModel.RoutingResult> {

    override fun onChanged(value: RouterViewModel.RoutingResult) {
        activity.startActivityForResult(
            DomikActivity.createIntent(
                activity,
                value.loginProperties,
                value.masterAccounts,
                value.selectedAccount,
                true,
                true,
                value.frozenExperiments,
            ),
            1,
        )
    }
}
