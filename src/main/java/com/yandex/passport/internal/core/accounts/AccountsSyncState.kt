/*
 * Builds an AccountsSnapshot from the AccountManager entries. getSnapshot passes each entry
 * through readAccount, drops those that come back null and pairs the rest with the current account
 * uid. readAccount rebuilds a PassportAccount from the user data keys in AccountUserData (written
 * by AccountsSaver and AndroidAccountManagerHelper) and from the entry's password as the master
 * token.
 */
package com.yandex.passport.internal.core.accounts

import android.accounts.Account
import com.yandex.passport.common.account.MasterToken
import com.yandex.passport.internal.AccountsSnapshot
import com.yandex.passport.internal.LegacyExtraData
import com.yandex.passport.internal.PassportAccount
import com.yandex.passport.internal.account.CurrentAccountStorage
import com.yandex.passport.internal.account.MasterAccount
import com.yandex.passport.internal.entities.Uid
import com.yandex.passport.internal.entities.UserInfo
import com.yandex.passport.internal.stash.Stash
import logging.LogLevel
import logging.Logger

/**
 * Reads the stored accounts from AccountManager. An entry whose uid or user info is missing or
 * unreadable is left out of the snapshot (and logged).
 */
class AccountsSyncState(
    private val androidAccountManagerHelper: AndroidAccountManagerHelper,
    /** Where the current account's uid is kept; the snapshot names it [AccountsSnapshot.current]. */
    private val currentAccountStorage: CurrentAccountStorage? = null,
) {

    /**
     * The list keeps the order of getAccounts. The current uid is null when no
     * CurrentAccountStorage was passed.
     */
    fun getSnapshot(): AccountsSnapshot =
        AccountsSnapshot(androidAccountManagerHelper.getAccounts().mapNotNull { readAccount(it) }, currentAccountStorage?.currentAccountUid)

    private fun readAccount(account: Account): MasterAccount? {
        val helper = androidAccountManagerHelper
        return try {
            // A uid string that does not deserialize throws, and the catch below skips the entry.
            val uid = helper.getUserData(account, AccountUserData.UID)?.let { Uid.deserialize(it) }
            val body = helper.getUserData(account, AccountUserData.USER_INFO_BODY)
            if (uid == null || body == null) {
                if (Logger.controller.isEnabled()) {
                    Logger.log(LogLevel.ERROR, null, "Corrupted account skipped: ${account.name}")
                }
                return null
            }
            // A missing or non-numeric time reads as 0. Such an account always counts as stale: in
            // AccountSynchronizer, now - 0 is not below the period, so the next synchronize
            // refreshes it.
            val retrievalTime = helper.getUserData(account, AccountUserData.USER_INFO_TIME)?.toLongOrNull() ?: 0L
            val etag = helper.getUserData(account, AccountUserData.USER_INFO_ETAG)
            val userInfo = UserInfo.from(retrievalTime, body, etag)
            val stash = Stash.deserialize(helper.getUserData(account, AccountUserData.STASH))
            // The password is null after AccountsUpdater.reportEvent dropped the token, and it is
            // passed to MasterToken as is.
            PassportAccount(account.name, uid, MasterToken(helper.getPassword(account)), userInfo, stash).apply {
                setLegacyExtraData(LegacyExtraData.from(helper.getUserData(account, AccountUserData.LEGACY_EXTRA_DATA)))
            }
        } catch (e: Exception) {
            if (Logger.controller.isEnabled()) {
                Logger.log(LogLevel.ERROR, null, "Unreadable account skipped: ${account.name}", e)
            }
            null
        }
    }
}

/** Keys of the user data each account keeps in AccountManager. */
object AccountUserData {
    /**
     * Renaming any key makes entries stored under the old name read back as null. For UID or
     * USER_INFO_BODY, such accounts are then skipped as corrupted.
     */
    const val UID = "uid"
    const val USER_INFO_BODY = "user_info_body"
    const val USER_INFO_ETAG = "user_info_etag"
    const val USER_INFO_TIME = "user_info_time"
    const val STASH = "stash"
    const val LEGACY_EXTRA_DATA = "extra_data"
}
