package com.yandex.passport.internal.storage

import android.content.Context
import android.content.SharedPreferences
import com.yandex.passport.internal.entities.Uid
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The account SDK's own preferences: per account whether auto-login is turned off for it
 * ([forUid]), and a few process-wide values.
 */
@Singleton
class AccountStorage @Inject constructor(context: Context) {

    private val preferences: SharedPreferences =
        context.getSharedPreferences("passport_account_storage", Context.MODE_PRIVATE)

    /** Set when auto-login was turned off for every account at once (logout of all). */
    var allAccountsFlag: Boolean
        get() = preferences.getBoolean(KEY_ALL_ACCOUNTS, false)
        set(value) = preferences.edit().putBoolean(KEY_ALL_ACCOUNTS, value).apply()

    /** Turns off auto-login through the credential manager. */
    var autoLoginFromCredentialManagerDisabled: Boolean
        get() = preferences.getBoolean(KEY_CREDENTIAL_MANAGER, false)
        set(value) = preferences.edit().putBoolean(KEY_CREDENTIAL_MANAGER, value).apply()

    /** The SDK version the push subscription was last made with. */
    var appVersion: String?
        get() = preferences.getString(KEY_APP_VERSION, null)
        set(value) = preferences.edit().putString(KEY_APP_VERSION, value).apply()

    fun forUid(uid: Uid): ForUid = ForUid(uid)

    fun get(uid: Uid): ForUid = forUid(uid)

    /** The preferences of one account. */
    inner class ForUid(uid: Uid) {
        private val key = "auto_login_disabled/${uid.environment.integer}/${uid.value}"

        /** Auto-login may not pick this account. */
        var isAutoLoginDisabled: Boolean
            get() = preferences.getBoolean(key, false)
            set(value) = preferences.edit().putBoolean(key, value).apply()

        var flag: Boolean
            get() = isAutoLoginDisabled
            set(value) {
                isAutoLoginDisabled = value
            }

        fun setAccountFlag(value: Boolean) {
            isAutoLoginDisabled = value
        }
    }

    private companion object {
        const val KEY_ALL_ACCOUNTS = "auto_login_disabled_for_all"
        const val KEY_CREDENTIAL_MANAGER = "auto_login_from_credential_manager_disabled"
        const val KEY_APP_VERSION = "app_version"
    }
}
