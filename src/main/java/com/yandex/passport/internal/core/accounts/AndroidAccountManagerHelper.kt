package com.yandex.passport.internal.core.accounts

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.yandex.passport.internal.AccountConstants

/**
 * Access to the SDK's accounts in Android's AccountManager: the system Account of each account,
 * its password (the master token) and its user data.
 */
class AndroidAccountManagerHelper(context: Context) {

    val accountManager: AccountManager = AccountManager.get(context)

    val accountType: String get() = AccountConstants.ACCOUNT_TYPE

    /** Every account of the SDK's type stored on the device. */
    fun getAccounts(): Array<Account> = accountManager.getAccountsByType(accountType)

    fun findAccount(name: String): Account? = getAccounts().firstOrNull { it.name == name }

    fun getPassword(account: Account): String? = accountManager.getPassword(account)

    fun getUserData(account: Account, key: String): String? = accountManager.getUserData(account, key)

    fun setUserData(account: Account, key: String, value: String?) =
        accountManager.setUserData(account, key, value)

    /**
     * Adds the account with its master token and user data; false if it already exists. Null
     * values are left out (an absent key reads back as null).
     */
    fun addAccount(account: Account, masterToken: String?, userData: Bundle?): Boolean =
        accountManager.addAccountExplicitly(account, masterToken, userData?.let { data ->
            Bundle().apply { for (key in data.keySet()) data.getString(key)?.let { putString(key, it) } }
        })

    /** Replaces the account's legacy extra data (the serialized [com.yandex.passport.internal.LegacyExtraData]). */
    fun updateLegacyExtraData(account: Account, legacyExtraDataBody: String?) =
        setUserData(account, AccountUserData.LEGACY_EXTRA_DATA, legacyExtraDataBody)

    fun setPassword(account: Account, masterToken: String?) =
        accountManager.setPassword(account, masterToken)

    /**
     * Removes the account from AccountManager; the outcome goes to [callback] on the main thread.
     */
    fun removeAccount(account: Account, callback: AccountsUpdater.AccountsUpdateCallback) {
        accountManager.removeAccount(
            account, null,
            RemoveAccountCallback(callback, this, account.name),
            Handler(Looper.getMainLooper())
        )
    }
}
