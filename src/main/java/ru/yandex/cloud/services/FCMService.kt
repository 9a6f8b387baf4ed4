/*
 * Receives push messages through the Metrica Firebase messaging service. It parses each message's
 * data map into JSON, turning the nested "xiva" and "notification" strings into objects and adding
 * an "fcm" object that holds the parsed "push" entry. It reports a received event carrying that
 * JSON, then passes the message to PushNotifier and also builds a notification of its own. That
 * second notification is built only when the data has a "push" entry that parses as JSON. Its
 * title, description and sound come from that entry, and tapping it opens MainActivity with the
 * enriched JSON as an extra.
 */
package ru.yandex.cloud.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.google.firebase.messaging.RemoteMessage
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.push.common.utils.CoreUtils
import com.yandex.metrica.push.core.model.PushMessage
import com.yandex.metrica.push.firebase.MetricaMessagingService
import cloud.app.core.push.PushNotifier
import cloud.app.core.json.JsonUtils
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import ru.yandex.cloud.R
import ru.yandex.cloud.pages.main.MainActivity

class FCMService : MetricaMessagingService() {
    /**
     * Data-map key read both when building the "fcm" object and in sendNotification.
     */
    val pushKey = "push"
    /**
     * Only delegates to the base class; no token is kept here.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Built from the raw data before any parsing, so PushNotifier receives the message even if
        // the JSON steps below fail.
        val pushMessage = PushMessage(this, CoreUtils.fromMapToBundle(remoteMessage.data))
        var messageData: JSONObject? = null

        // A failure at any step reports an error and processing continues. messageData is then
        // null if its constructor failed, or only partly enriched if a later step failed.
        try {
            messageData = JSONObject(remoteMessage.data)

            val xivaString = JsonUtils.getStringOrNull(messageData, "xiva")
            val notificationStringData = JsonUtils.getStringOrNull(messageData, "notification")
            val fcmStringData = JsonUtils.getStringOrNull(messageData, pushKey)

            // Absent or blank fields are left as they are in messageData instead of being parsed.
            if (xivaString != null && xivaString.isNotBlank()) {
                val xiDataInstance = JSONObject(xivaString)
                messageData.put("xiva", xiDataInstance)
            }

            if (notificationStringData != null && notificationStringData.isNotBlank()) {
                val notificationDataInstance = JSONObject(notificationStringData)
                messageData.put("notification", notificationDataInstance)
            }

            // The "fcm" object is always added when this point is reached. A message without a
            // "push" entry gets "fcm" as an empty object.
            val messageDataBlank = JSONObject()

            if (fcmStringData != null && fcmStringData.isNotBlank()) {
                messageDataBlank.put(pushKey, JSONObject(fcmStringData))
            }

            messageData.put("fcm", messageDataBlank)
        } catch (e: Exception) {
            YandexMetrica.reportError("ERROR_TO_PARSE_NOTIFICATION_DATA", e)
        }

        // The event name comes from a string resource, and the value is the enriched JSON as text.
        YandexMetrica.reportEvent(
            resources.getString(R.string.metrica_event_notification_received),
            messageData.toString()
        )

        // calls method to generate notification
        PushNotifier().showNotification(this, pushMessage)
        // Runs after PushNotifier, so one message can produce two notifications.
        sendNotification(remoteMessage, messageData)
    }

    private fun sendNotification(remoteMessage: RemoteMessage, notificationData: JSONObject?) {
        // Without a "push" entry the method returns and only PushNotifier's notification appears.
        val needNotificationData = remoteMessage.data[pushKey] ?: return

        // A "push" value that is not valid JSON reports the same error name as onMessageReceived
        // and skips the notification.
        val notification = try {
            JSONObject(needNotificationData)
        } catch (e: Exception) {
            YandexMetrica.reportError("ERROR_TO_PARSE_NOTIFICATION_DATA", e)
            return
        }

        val title: String? = JsonUtils.getStringOrNull(notification, "title")
        val description: String? = JsonUtils.getStringOrNull(notification, "description")
        val soundSTring: String? = JsonUtils.getStringOrNull(notification, "sound")

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val channelId = "CLOUD_CHANNEL_ID"

        // Creating a channel that already exists does nothing, so calling this on every message is
        // harmless.
        notificationManager.createNotificationChannel(
            NotificationChannel(
                channelId,
                "Cloud",
                NotificationManager.IMPORTANCE_DEFAULT
            )
        )

        val notificationBuilder = NotificationCompat.Builder(this, channelId)
        notificationBuilder.setSmallIcon(R.drawable.ic_notification_icon)
        notificationBuilder.setColor(ContextCompat.getColor(this, R.color.cloud_blue))
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT)
        notificationBuilder.setAutoCancel(true)

        // Each of title, description and sound is optional; blank or missing values leave the
        // builder's default.
        if (title != null && title.isNotBlank()) {
            notificationBuilder.setContentTitle(title)
        }

        if (description != null && description.isNotBlank()) {
            notificationBuilder.setContentText(description)
        }

        if (soundSTring != null && soundSTring.isNotBlank()) {
            notificationBuilder.setSound(Uri.parse(soundSTring))
        }

        if (remoteMessage.data.isNotEmpty()) {
            val intent = Intent(this, MainActivity::class.java)
            intent.putExtra(resources.getString(R.string.app_extra_notification), notificationData.toString())

            // A fixed request code with FLAG_UPDATE_CURRENT means each new notification updates
            // the extras of the same PendingIntent.
            notificationBuilder.setContentIntent(PendingIntent.getActivity(this, 13, intent, PendingIntent.FLAG_UPDATE_CURRENT))
        }

        val notificationMgr = NotificationManagerCompat.from(this)

        val date = Date()
        val dateFormat = SimpleDateFormat("ddHHmmss", Locale.US)
        val newDate = dateFormat.format(date)
        // The id is built from day, 24-hour hour, minute and second. For example, day 07 at
        // 03:25:09 gives "07032509", which becomes 7032509. The largest value, 31235959, fits in
        // an Int.
        val id = newDate.toInt()

        // Two notifications posted within the same second get the same id, so the later one
        // replaces the earlier.
        notificationMgr.notify(id, notificationBuilder.build())
    }
}
