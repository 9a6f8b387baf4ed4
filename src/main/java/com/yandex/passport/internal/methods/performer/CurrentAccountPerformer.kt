package com.yandex.passport.internal.methods.performer

import com.yandex.passport.internal.account.CurrentAccountManager
import com.yandex.passport.internal.methods.ApiMethod

/** Answers GetCurrentAccount: the current account as the SDK's callers see it, or null when none is. */
class CurrentAccountPerformer(private val currentAccountManager: CurrentAccountManager) : MethodPerformer {
    override fun performMethod(method: ApiMethod): Any? =
        runCatching { currentAccountManager.currentAccount?.toPassportAccount() }
}
