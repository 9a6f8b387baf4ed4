/*
 * Turns a bundle of push fields into a PushPayload and then waits for one button press. Both
 * lateinit fields are set in onCreate, so reading them before it runs throws
 * UninitializedPropertyAccessException.
 */
package com.yandex.passport.internal.push

import android.app.Activity
import android.os.Bundle
import android.widget.Button
import com.yandex.passport.internal.ui.BaseActivity

/**
 * Builds a notification from the push fields in the extras (RoadSign.NOTIFICATION_BUILDER, bundle
 * under "passport-push-payload" with the push's own keys) and shows it when the button is pressed
 * (PushSwitchAction kind 0 on a background thread), then finishes with RESULT_OK.
 */
class NotificationsBuilderActivity : BaseActivity() {

    lateinit var notificationHelper: NotificationHelper

    lateinit var pushPayload: PushPayload

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        notificationHelper = NotificationHelper(applicationContext)
        // A missing payload bundle becomes an empty one, so every field below takes its fallback:
        // null for most, 0 for uid and -1 for the protocol version.
        val data = intent.extras?.getBundle(KEY_PAYLOAD) ?: Bundle()
        // The timestamp is the moment of building, not a pushed value. A non-numeric
        // "passp_am_proto" or "uid" throws NumberFormatException here, and String.toBoolean() is
        // true only for "true" in any letter case.
        pushPayload = PushPayload(
            passpAmProto = (data.getString("passp_am_proto") ?: "-1").toFloat(),
            pushService = data.getString("push_service"),
            eventName = data.getString("event_name"),
            timestamp = System.currentTimeMillis(),
            uid = data.getString("uid")?.toLong() ?: 0L,
            pushId = data.getString("push_id"),
            title = data.getString("title"),
            body = data.getString("body"),
            subtitle = data.getString("subtitle"),
            minAmVersion = data.getString("min_am_version"),
            isSilent = data.getString("is_silent")?.toBoolean(),
            webviewUrl = data.getString("webview_url"),
            requireWebAuth = data.getString("require_web_auth")?.toBoolean(),
            bodyIncludeCode = data.getString("body_include_code"),
            trackId = data.getString("track_id"),
        )
        setContentView(Button(this).apply {
            id = android.R.id.button1
            text = getString(android.R.string.ok)
            setOnClickListener {
                // The action runs off the main thread, so it can still be running after finish()
                // below while it holds this activity.
                Thread { PushSwitchAction(0, this@NotificationsBuilderActivity).invoke() }.start()
                setResult(Activity.RESULT_OK)
                finish()
            }
        })
    }

    companion object {
        const val KEY_PAYLOAD = "passport-push-payload"
    }
}
