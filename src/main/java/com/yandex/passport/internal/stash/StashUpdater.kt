package com.yandex.passport.internal.stash

import com.yandex.passport.internal.account.MasterAccount
import com.yandex.passport.internal.core.accounts.AccountUserData
import com.yandex.passport.internal.core.accounts.AndroidAccountManagerHelper
import javax.inject.Inject

/** Writes stash cells into the stored accounts (their AccountManager user data). */
class StashUpdater @Inject constructor(private val helper: AndroidAccountManagerHelper) {

    /** Puts [value] under [key] in the stash of each of [accounts]; a null value clears the cell. */
    fun setStashValue(accounts: List<MasterAccount>, key: StashKey, value: String?) {
        for (account in accounts) {
            val stash = Stash.deserialize(helper.getUserData(account.account, AccountUserData.STASH))
            helper.setUserData(account.account, AccountUserData.STASH, stash.put(key, value, true).serialize())
        }
    }
}
