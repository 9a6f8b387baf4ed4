package com.yandex.passport.internal.ui.bouncer.model

import com.yandex.passport.internal.account.MasterAccount
import com.yandex.passport.internal.entities.Uid
import com.yandex.passport.internal.properties.LoginProperties

/**
 * The routing actions of the bouncer store: [Route] asks where to go once the accounts are loaded,
 * the others are the answers of the route actor.
 */
sealed interface BouncerWish : BouncerAction {

    data class Route(val data: BouncerData) : BouncerWish

    /** check account [uid] in a web page first */
    data class Challenge(val data: BouncerData, val uid: Uid, val forceChallenge: Boolean) : BouncerWish

    data class Error(val tag: String, val message: String, val throwable: Throwable?) : BouncerWish

    data class ShowAccounts(val screen: BouncerScreen.AccountList) : BouncerWish

    /** the login screens, with [accounts] to offer */
    data class StartLogin(
        val properties: LoginProperties,
        val accounts: List<MasterAccount>,
        val selectedAccount: MasterAccount?,
        val reloginAccount: MasterAccount?,
        val allowBack: Boolean,
        val isRelogin: Boolean,
        val editable: Boolean,
    ) : BouncerWish
}
