package com.yandex.passport.internal.ui.router

import android.content.Intent
import androidx.lifecycle.Observer
import com.yandex.passport.internal.ui.bouncer.BouncerActivity
import com.yandex.passport.internal.ui.domik.DomikActivity
import com.yandex.passport.internal.ui.sloth.StandaloneSlothActivity

/**
 * Carries out [RouterViewModel]'s decision: starts the web login or the bouncer for a result (request code 1,
 * handled by [RouterActivity.onActivityResult]).
 */
class RouterResultObserver(private val activity: RouterActivity) : Observer<RouterViewModel.RoutingResult> {

    override fun onChanged(value: RouterViewModel.RoutingResult) {
        if (value.isWebLogin) {
            activity.startActivityForResult(StandaloneSlothActivity.createIntent(activity, value.loginProperties), 1)
            return
        }
        // Binding a phone to the selected account: the login activity's phone binding screens.
        if (value.loginProperties.bindPhoneProperties != null) {
            activity.startActivityForResult(DomikActivity.createIntent(activity, value.loginProperties, value.masterAccounts,
                value.selectedAccount, false, true, value.frozenExperiments), 1)
            return
        }
        // Otherwise the bouncer: it loads the accounts itself and shows their list or the native login.
        activity.startActivityForResult(
            Intent(activity, BouncerActivity::class.java).putExtras(value.loginProperties.toBundle()),
            1,
        )
    }
}
