/*
 * Handles incoming push messages: each message's data is turned into JSON and logged as an
 * analytics event, and when the data carries a "push" entry that parses as a JSON object, it is
 * also shown as a system notification. onMessageReceived first rewrites the data object in place.
 * It parses the "xiva" and "notification" strings into nested objects and copies a parsed "push"
 * under "fcm". Parse errors are reported to AppMetrica but do not stop the event from being
 * logged. The same rewritten JSON text is later attached to the notification's tap intent for
 * YCMCMainActivity. The notification's icon and color come from AppSettings, which is read once at
 * construction.
 */
package ru.yandex.cloud.mobile_core.core_app.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.net.Uri
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import io.appmetrica.analytics.AppMetrica
import io.appmetrica.analytics.AppMetricaYandex
import io.appmetrica.analytics.RtmClientEvent
import io.appmetrica.analytics.RtmErrorEvent
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Date
import java.util.Locale
import json.JsonUtils
import org.json.JSONObject
import locator.AppProviders
import ru.yandex.cloud.mobile_core.core_app.R
import ru.yandex.cloud.mobile_core.core_app.pages.main.YCMCMainActivity
import settings.AppSettings

open class YCMCFirebaseMessagingService : FirebaseMessagingService() {    private val settings: AppSettings
    /**
     * Data key whose value is JSON text holding the title, description and sound for the
     * notification.
     */
    private val pushKey = "push"

    /**
     * Single channel id used for every notification this service posts.
     */
    private val channelId = "CLOUD_CHANNEL_ID"
    init {
        settings = AppProviders.appSettings
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        var jSONObject: JSONObject? = null
        try {
            val jSONObject2 = JSONObject(remoteMessage.getData() as Map<*, *>)
            // Assigned before any nested parse, so if a later step throws, the event still carries
            // the object as rewritten so far. Only a failure of the constructor leaves it null,
            // and its toString then yields "null".
            jSONObject = jSONObject2
            val optString = JsonUtils.optString(jSONObject2, "xiva")
            val optString2 = JsonUtils.optString(jSONObject2, "notification")
            val optString3 = JsonUtils.optString(jSONObject2, pushKey)
            // Missing or blank values are left untouched; non-blank ones must be JSON object text,
            // or the catch below runs.
            if (!(optString == null || optString.isBlank())) {
                jSONObject2.put("xiva", JSONObject(optString))
            }
            if (!(optString2 == null || optString2.isBlank())) {
                jSONObject2.put("notification", JSONObject(optString2))
            }
            // For example, a data entry push holding {"title":"Hi"} as text keeps that text and
            // gains fcm.push as the parsed object with title Hi.
            val jSONObject3 = JSONObject()
            if (!(optString3 == null || optString3.isBlank())) {
                jSONObject3.put(pushKey, JSONObject(optString3))
            }
            jSONObject2.put("fcm", jSONObject3)
        } catch (e: Exception) {
            // Exception messages can be null, so a fixed text is used instead.
            val orElse = e.message ?: "Unknown error"
            AppMetrica.reportError("ERROR_TO_PARSE_NOTIFICATION_DATA", orElse, e)
            AppMetricaYandex.reportRtmError(RtmErrorEvent.newBuilder(orElse).withAdditional("ERROR_TO_PARSE_NOTIFICATION_DATA").withStacktrace(Arrays.toString(e.stackTrace)).build())
        }
        val string = resources.getString(R.string.event_notification_received)
        val jSONObject22: String = jSONObject.toString()
        AppMetrica.reportEvent(string, jSONObject22)
        AppMetricaYandex.reportRtmEvent(RtmClientEvent.newBuilder(string, jSONObject22).build())
        remoteMessage.getData()
        // Read from the original data map, so this is the raw string, even though the rewritten
        // copy also holds the parsed version.
        val str: String? = remoteMessage.getData().get(pushKey)
        if (str == null) {
            return
        }
        // A "push" that is not JSON object text gets no notification (a malformed one was reported above).
        val jSONObject4 = try {
            JSONObject(str)
        } catch (e: Exception) {
            return
        }
        val optString4 = JsonUtils.optString(jSONObject4, "title")
        val optString5 = JsonUtils.optString(jSONObject4, "description")
        val optString6 = JsonUtils.optString(jSONObject4, "sound")
        val notificationManager = getSystemService("notification") as NotificationManager
        // Creating a channel that already exists adds no new channel, so this can run on every
        // message.
        notificationManager.createNotificationChannel(NotificationChannel(channelId, "Cloud", NotificationManager.IMPORTANCE_DEFAULT))
        val builder = NotificationCompat.Builder(this, channelId)
        val notificationIcon = settings.getNotificationIcon()
        builder.setSmallIcon(notificationIcon)
        // The value of getNotificationRequestCode() is resolved here as a color resource id.
        builder.setColor(ContextCompat.getColor(this, settings.getNotificationRequestCode()))
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT)
        builder.setAutoCancel(true)
        // Title, text and sound are each set only when non-blank, and the sound string is parsed
        // as a URI exactly as given.
        if (!(optString4 == null || optString4.isBlank())) {
            builder.setContentTitle(optString4)
        }
        if (!(optString5 == null || optString5.isBlank())) {
            builder.setContentText(optString5)
        }
        if (!(optString6 == null || optString6.isBlank())) {
            builder.setSound(Uri.parse(optString6))
        }
        if (remoteMessage.getData().size > 0) {
            // Tapping opens YCMCMainActivity with the rewritten JSON text as an extra. Every such
            // intent uses request code 13 and the same target, so FLAG_UPDATE_CURRENT makes all
            // notifications share one PendingIntent whose extras come from the newest message.
            val intent = Intent(this, YCMCMainActivity::class.java)
            intent.putExtra(resources.getString(R.string.gcm_intent_push_message), jSONObject.toString())
            builder.setContentIntent(PendingIntent.getActivity(this, 13, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
        }
        // The id comes from day and 24-hour time. For example, the 15th at 14:30:45 gives
        // 15143045. Messages in the same second share an id, so the later one replaces the
        // earlier.
        NotificationManagerCompat.from(this).notify(null, SimpleDateFormat("ddHHmmss", Locale.US).format(Date()).toInt(), builder.build())
    }

}
