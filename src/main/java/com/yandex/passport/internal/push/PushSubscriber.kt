/*
 * Keeps each account's push subscription flag in a private SharedPreferences file, reached through
 * uidStorage.entry(uid).pushSubscribed.
 */
package com.yandex.passport.internal.push

import android.content.Context
import com.yandex.passport.internal.entities.Uid

/** Keeps, per account ([uidStorage]), whether it is subscribed to the backend's push messages. */
class PushSubscriber(context: Context) {

    private val preferences = context.getSharedPreferences("passport_push_subscriptions", Context.MODE_PRIVATE)

    val uidStorage = UidStorage()

    inner class UidStorage {
        // The key joins the environment number and the uid value, so the same uid in two
        // environments keeps separate flags.
        fun entry(uid: Uid) = Entry("${uid.environment.integer}/${uid.value}")
    }

    inner class Entry(private val key: String) {
        /**
         * An unset key reads false, and apply() saves writes asynchronously.
         */
        var pushSubscribed: Boolean
            get() = preferences.getBoolean(key, false)
            set(value) = preferences.edit().putBoolean(key, value).apply()
    }
}
