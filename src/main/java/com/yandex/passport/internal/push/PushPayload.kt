package com.yandex.passport.internal.push

/**
 * Модель пуш-сообщения.
 */
data class PushPayload(
    val passpAmProto: Float,
    val pushService: String?,
    val eventName: String?,
    val timestamp: Long,
    val uid: Long,
    val pushId: String?,
    val title: String?,
    val body: String?,
    val subtitle: String?,
    val minAmVersion: String?,
    val isSilent: Boolean?,
    val webviewUrl: String?,
    val requireWebAuth: Boolean?,
    val bodyIncludeCode: String?,
    val trackId: String?
)
