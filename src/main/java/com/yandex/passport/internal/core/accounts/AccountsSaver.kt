package com.yandex.passport.internal.core.accounts

import android.os.Bundle
import com.yandex.passport.internal.PassportAccount
import com.yandex.passport.internal.analytics.AnalyticsFromValue
import logging.LogLevel
import logging.Logger

/**
 * Writes an account into AccountManager: a new entry with its user data, or, when the entry
 * already exists, its master token and user data are updated in place.
 */
class AccountsSaver(
    private val androidAccountManagerHelper: AndroidAccountManagerHelper,
) {

    /**
     * Saves [account]; [source] names where it came from (for the log). Without [shouldVisible]
     * the entry is hidden from other applications' account pickers.
     */
    fun save(account: PassportAccount, source: AnalyticsFromValue.Source, shouldVisible: Boolean): PassportAccount {
        val helper = androidAccountManagerHelper
        val androidAccount = account.account
        val userData = userDataOf(account)
        val added = helper.addAccount(androidAccount, account.masterToken.value, userData)
        if (!added) {
            helper.setPassword(androidAccount, account.masterToken.value)
            for (key in userData.keySet()) {
                helper.setUserData(androidAccount, key, userData.getString(key))
            }
        }
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            helper.accountManager.setAccountVisibility(
                androidAccount,
                android.accounts.AccountManager.PACKAGE_NAME_KEY_LEGACY_NOT_VISIBLE,
                if (shouldVisible) android.accounts.AccountManager.VISIBILITY_VISIBLE
                else android.accounts.AccountManager.VISIBILITY_NOT_VISIBLE
            )
        }
        if (Logger.controller.isEnabled()) {
            Logger.log(LogLevel.DEBUG, null, "save: uid=${account.uid} added=$added source=${source.value}")
        }
        return account
    }

    /**
     * Saves an account that was just authorized; [wasNotAuthorized] tells the account had no
     * usable master token before.
     */
    fun saveAccount(account: PassportAccount, analyticsSource: AnalyticsFromValue.Source, wasNotAuthorized: Boolean): PassportAccount {
        if (Logger.controller.isEnabled()) {
            Logger.log(LogLevel.DEBUG, null, "saveAccount: uid=${account.uid} wasNotAuthorized=$wasNotAuthorized")
        }
        return save(account, analyticsSource, shouldVisible = true)
    }

    private fun userDataOf(account: PassportAccount): Bundle = Bundle().apply {
        putString(AccountUserData.UID, account.uid.toSerializedString())
        putString(AccountUserData.USER_INFO_BODY, account.userInfo.body)
        putString(AccountUserData.USER_INFO_ETAG, account.userInfo.etag)
        putString(AccountUserData.USER_INFO_TIME, account.userInfo.retrievalTime.toString())
        putString(AccountUserData.STASH, account.stash.serialize())
    }
}
