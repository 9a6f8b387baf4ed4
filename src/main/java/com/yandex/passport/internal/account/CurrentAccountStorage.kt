/*
 * Keeps the current account's uid and AccountManager name in a private SharedPreferences file.
 * Each getter reads straight from the file, and each setter saves with apply(), which writes to
 * disk in the background.
 */
package com.yandex.passport.internal.account

import android.content.Context
import android.content.SharedPreferences
import com.yandex.passport.internal.entities.Uid

/** Remembers which account is the current one: its uid and its AccountManager name. */
class CurrentAccountStorage(context: Context) {

    private val preferences: SharedPreferences =
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    /**
     * The uid is kept as its serialized string. Writing null removes the key, so the getter then
     * returns null.
     */
    var currentAccountUid: Uid?
        get() = preferences.getString(KEY_UID, null)?.let { Uid.deserialize(it) }
        set(value) = preferences.edit().putString(KEY_UID, value?.toSerializedString()).apply()

    var currentAccountName: String?
        get() = preferences.getString(KEY_NAME, null)
        set(value) = preferences.edit().putString(KEY_NAME, value).apply()

    companion object {
        const val PREFERENCES_NAME = "passport_current_account"
        private const val KEY_UID = "current_account_uid"
        private const val KEY_NAME = "current_account_name"
    }
}
