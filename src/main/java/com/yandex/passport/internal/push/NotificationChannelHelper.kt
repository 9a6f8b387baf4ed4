/*
 * Reports which notification channels in the passport channel group the user has switched off,
 * using NotificationManagerCompat.
 */
package com.yandex.passport.internal.push

import android.content.Context
import androidx.core.app.NotificationManagerCompat

/**
 * Хелпер для получения информации о канале.
 */
class NotificationChannelHelper(context: Context) {

    private val notificationManager = NotificationManagerCompat.from(context)

    fun getBlockedChannelIds(): List<String> {
        val channelGroup = notificationManager.getNotificationChannelGroup("passport_channel_group_id")

        // Importance 0 is IMPORTANCE_NONE, meaning the channel is blocked; a missing group gives
        // an empty list.
        return channelGroup?.channels
            ?.filter { channel -> channel.importance == 0 }
            ?.map { channel -> channel.id }
            ?: emptyList()
    }

}
