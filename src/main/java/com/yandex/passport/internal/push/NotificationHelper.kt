package com.yandex.passport.internal.push

import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import javax.inject.Inject

/**
 * Posts the SDK's push notifications in the "passport_channel_group_id" group (the group
 * NotificationChannelHelper reads). A tap opens the payload's web view url.
 */
class NotificationHelper @Inject constructor(private val context: Context) {

    private val notificationManager = NotificationManagerCompat.from(context)

    /**
     * A push message parsed by the SDK (PushPayloadParserLambda): one without a web view url
     * (null) or a silent one shows nothing.
     */
    fun accept(payload: PushPayload?) {
        if (payload != null && payload.isSilent != true) showNotification(payload)
    }

    fun showNotification(payload: PushPayload) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannelGroup(NotificationChannelGroup(GROUP_ID, GROUP_ID))
            notificationManager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT).apply { group = GROUP_ID }
            )
        }
        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.stat_notify_more)
            .setContentTitle(payload.title)
            .setContentText(payload.bodyIncludeCode ?: payload.body) // a 2FA code push carries its code in this body
            .setSubText(payload.subtitle)
            .setWhen(payload.timestamp)
            .setAutoCancel(true)
        payload.webviewUrl?.let { url ->
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(context.packageName)
            builder.setContentIntent(
                android.app.PendingIntent.getActivity(context, 0, intent, android.app.PendingIntent.FLAG_IMMUTABLE)
            )
        }
        if (notificationManager.areNotificationsEnabled()) {
            @Suppress("MissingPermission")
            notificationManager.notify((payload.pushId ?: payload.uid.toString()).hashCode(), builder.build())
        }
    }

    companion object {
        const val GROUP_ID = "passport_channel_group_id"
        const val CHANNEL_ID = "com.yandex.passport"
    }
}
