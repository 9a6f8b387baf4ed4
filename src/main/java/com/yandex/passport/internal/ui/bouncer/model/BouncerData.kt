package com.yandex.passport.internal.ui.bouncer.model

import com.yandex.passport.internal.account.MasterAccount
import com.yandex.passport.internal.properties.LoginProperties

/**
 * The bouncer's parameters once the accounts are loaded: the login request, the accounts to offer
 * and what the user may do with them. Routing reads it to choose the next screen.
 */
data class BouncerData(
    val properties: LoginProperties,
    val accounts: List<AccountItem>,
    val childInfoAccounts: List<AccountItem.Child>,
    val selectedAccount: MasterAccount?,
    val reloginAccount: MasterAccount?,
    val allowBack: Boolean,
    val isRelogin: Boolean,
    val isAccountChangeAllowed: Boolean,
)
