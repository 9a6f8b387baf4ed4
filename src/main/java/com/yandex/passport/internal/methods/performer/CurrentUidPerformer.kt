package com.yandex.passport.internal.methods.performer

import com.yandex.passport.internal.account.CurrentAccountManager
import com.yandex.passport.internal.methods.ApiMethod
import javax.inject.Inject

/** Answers GetCurrentUid: the uid of the current account, or null when none is. */
class CurrentUidPerformer @Inject constructor(private val currentAccountManager: CurrentAccountManager) : MethodPerformer {
    override fun performMethod(method: ApiMethod): Any? =
        runCatching { currentAccountManager.currentAccount?.uid }
}
