package com.yandex.passport.internal.account

import com.yandex.passport.internal.core.accounts.AccountProvider
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The current account: stored in [storage] by uid (and AccountManager name, for entries found
 * by name only), looked up among the stored accounts, and published in [currentAccountFlow].
 */
class CurrentAccountManager(
    val storage: CurrentAccountStorage,
    private val accountsRetriever: AccountProvider,
) {

    val currentAccountFlow = MutableStateFlow<MasterAccount?>(null)

    /** The current account if it is still stored, else null. */
    val currentAccount: MasterAccount?
        get() {
            val snapshot = accountsRetriever.getAccount()
            val account = storage.currentAccountUid?.let { snapshot.findByUid(it) }
                ?: storage.currentAccountName?.let { snapshot.findByName(it) }
            currentAccountFlow.value = account
            return account
        }

    /** Makes [account] the current one; null clears it. */
    fun setCurrentAccount(account: MasterAccount?) {
        storage.currentAccountUid = account?.uid
        storage.currentAccountName = account?.accountName
        currentAccountFlow.value = account
    }
}
