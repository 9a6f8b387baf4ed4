package com.yandex.passport.internal.storage

import android.content.Context
import com.yandex.passport.internal.entities.Uid
import javax.inject.Inject

/**
 * The SDK's own small settings, kept in shared preferences: some for the whole SDK, some per
 * account ([get]).
 */
class AccountStorage @Inject constructor(context: Context) {

    private val preferences = context.getSharedPreferences("passport_preferences", Context.MODE_PRIVATE)

    /** The SDK version the push subscription was last registered for. */
    var appVersion: String?
        get() = preferences.getString(KEY_APP_VERSION, null)
        set(value) = preferences.edit().putString(KEY_APP_VERSION, value).apply()

    /** Set once the flag has been saved for every account. */
    var allAccountsFlag: Boolean
        get() = preferences.getBoolean(KEY_ALL_ACCOUNTS_FLAG, false)
        set(value) = preferences.edit().putBoolean(KEY_ALL_ACCOUNTS_FLAG, value).apply()

    fun get(uid: Uid): AccountPreferences = AccountPreferences(uid)

    /** The settings of the account [uid]. */
    inner class AccountPreferences(private val uid: Uid) {
        var flag: Boolean
            get() = preferences.getBoolean(key(), false)
            set(value) = preferences.edit().putBoolean(key(), value).apply()

        private fun key() = "flag/${uid.environment.integer}/${uid.value}"
    }

    private companion object {
        const val KEY_APP_VERSION = "app_version"
        const val KEY_ALL_ACCOUNTS_FLAG = "all_accounts_flag"
    }
}
