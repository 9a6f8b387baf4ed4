/*
 * Builds a relogin screen on demand. call() starts an AuthTrack from the router's master account,
 * then sets login, auto-login, account and phone requirement through successive copies. It then
 * creates the fragment and adds whether the user may change accounts.
 */
package com.yandex.passport.internal.ui.domik

import com.yandex.passport.internal.account.MasterAccount
import com.yandex.passport.internal.ui.domik.base.BaseDomikFragment
import com.yandex.passport.internal.ui.domik.lite.LiteFragmentFactory
import com.yandex.passport.internal.ui.domik.relogin.ReloginFragment
import java.util.concurrent.Callable

class ReloginFragmentCallable(
    val host: DomikRouter,
    val login: String,
    val allowsAutoLogin: Boolean,
    val account: MasterAccount,
    val isPhoneRequired: Boolean,
    val accountChangingAllowed: Boolean
) : Callable<ReloginFragment> {
    override fun call(): ReloginFragment {
        var track = AuthTrack.create(host.masterAccount, null)
        track = track.copy(login = login, isAutoLogin = allowsAutoLogin)
        // The router's account only seeds the track; the passed account replaces it here.
        track = track.copy(masterAccount = account)
        track = track.copy(isPhoneRequired = isPhoneRequired)

        val fragment: ReloginFragment =
            BaseDomikFragment.newFragment(track, LiteFragmentFactory(1)) as ReloginFragment
        // !! throws if newFragment left the arguments null.
        fragment.arguments!!.putBoolean("is_account_changing_allowed", accountChangingAllowed)
        return fragment
    }
}
