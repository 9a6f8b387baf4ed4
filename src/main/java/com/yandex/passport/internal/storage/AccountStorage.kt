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

    /** Turns off auto-login through the credential manager. */
    var autoLoginFromCredentialManagerDisabled: Boolean
        get() = preferences.getBoolean(KEY_CREDENTIAL_MANAGER, false)
        set(value) = preferences.edit().putBoolean(KEY_CREDENTIAL_MANAGER, value).apply()

    /** Auto-login may go through the credential manager (not turned off above). */
    val isCredentialsManagerEnabled: Boolean get() = !autoLoginFromCredentialManagerDisabled

    /** The code of the last login SMS the SMS retriever caught (SmsRetrieverHelper). */
    var smsCode: String?
        get() = preferences.getString(KEY_SMS_CODE, null)
        set(value) = preferences.edit().putString(KEY_SMS_CODE, value).apply()

    fun get(uid: Uid): AccountPreferences = AccountPreferences(uid)

    fun forUid(uid: Uid): AccountPreferences = get(uid)

    /** The settings of the account [uid]. */
    inner class AccountPreferences(private val uid: Uid) {
        /** Auto-login may not pick this account (set on logout). */
        var flag: Boolean
            get() = preferences.getBoolean(key(), false)
            set(value) = preferences.edit().putBoolean(key(), value).apply()

        var isAutoLoginDisabled: Boolean
            get() = flag
            set(value) {
                flag = value
            }

        fun setAccountFlag(value: Boolean) {
            flag = value
        }

        private fun key() = "flag/${uid.environment.integer}/${uid.value}"
    }

    private companion object {
        const val KEY_APP_VERSION = "app_version"
        const val KEY_ALL_ACCOUNTS_FLAG = "all_accounts_flag"
        const val KEY_CREDENTIAL_MANAGER = "auto_login_from_credential_manager_disabled"
        const val KEY_SMS_CODE = "sms_code"
    }
}
