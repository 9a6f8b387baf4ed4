/*
 * Turns a received push bundle into a PushPayload and hands it to the legacy push sink; a bundle
 * without a webview URL passes null to the sink.
 */
package com.yandex.passport.internal.methods.performer

import com.yandex.passport.internal.methods.ApiMethod
import com.yandex.passport.internal.provider.LegacyPerformerContext
import com.yandex.passport.internal.push.PushPayload
import java.util.Date
import java.util.concurrent.TimeUnit

internal val PushPayloadParserLambda: (LegacyPerformerContext, ApiMethod) -> Unit = { legacyPerformer, method ->
    val request = method as ApiMethod.OnPushMessageReceivedMethod
    val eventName = request.pushId.value
    val bundle = request.bundle.value
    legacyPerformer.pushContext.javaClass
    // Only pushes that carry a webview URL are turned into a payload
    val payload: PushPayload? = if (bundle.getString("webview_url") == null) null else {
        // Number fields are parsed from strings: a missing passp_am_proto gives -1.0, and
        // timestamp is in seconds, so "1700000000" becomes 1700000000000 ms, while a missing
        // timestamp falls back to the current time. A missing uid throws IllegalStateException,
        // and a non-numeric uid or timestamp throws NumberFormatException. is_silent and
        // require_web_auth are true only for "true" in any letter case, so a missing value gives
        // false.
        PushPayload(
            passpAmProto = (bundle.getString("passp_am_proto") ?: "-1").toFloat(),
            pushService = bundle.getString("push_service"),
            eventName = bundle.getString("event_name"),
            timestamp = bundle.getString("timestamp")?.toLong()?.let { TimeUnit.SECONDS.toMillis(it) } ?: Date().getTime(),
            uid = (bundle.getString("uid") ?: throw IllegalStateException("missing key uid")).toLong(),
            pushId = bundle.getString("push_id"),
            minAmVersion = bundle.getString("min_am_version"),
            title = bundle.getString("title"),
            body = bundle.getString("body"),
            isSilent = (bundle.getString("is_silent") ?: "").toBoolean(),
            subtitle = bundle.getString("subtitle"),
            webviewUrl = bundle.getString("webview_url") ?: throw IllegalStateException("missing key webview_url"),
            requireWebAuth = (bundle.getString("require_web_auth") ?: "").toBoolean(),
            bodyIncludeCode = bundle.getString("body_include_code"),
            trackId = bundle.getString("track_id"),
        )
    }
    legacyPerformer.pushSink.accept(payload)
}
