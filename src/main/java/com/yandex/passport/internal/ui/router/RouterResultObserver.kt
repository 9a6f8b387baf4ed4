package com.yandex.passport.internal.ui.router

import androidx.lifecycle.Observer
import com.yandex.passport.internal.ui.domik.DomikActivity
import com.yandex.passport.internal.ui.sloth.StandaloneSlothActivity

/**
 * Carries out [RouterViewModel]'s decision: starts the web or the native login for a result (request code 1,
 * handled by [RouterActivity.onActivityResult]).
 */
class RouterResultObserver(private val activity: RouterActivity) : Observer<RouterViewModel.RoutingResult> {

    override fun onChanged(value: RouterViewModel.RoutingResult) {
        if (value.isWebLogin) {
            activity.startActivityForResult(StandaloneSlothActivity.createIntent(activity, value.loginProperties), 1)
            return
        }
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
