package com.yandex.passport.internal.ui.bouncer.model

import com.yandex.passport.internal.account.MasterAccount

/** The accounts [accounts] to log in with, [current] among them. */
data class MasterAccounts(val accounts: List<MasterAccount>, val current: MasterAccount?)

/**
 * What [com.yandex.passport.internal.ui.bouncer.model.middleware.CurrentAccountMiddleware] finds for the current account: log in with [accounts] again
 * ([isRelogin]; [forceReAuth] asks for the password again).
 */
data class AccountFlowAction(val accounts: MasterAccounts, val isRelogin: Boolean, val forceReAuth: Boolean) : BouncerAction

/** there is no current account (any more) */
object NoSaved : BouncerAction

/** the current account [account] can be used as it is */
data class Saved(val account: MasterAccount) : BouncerAction
