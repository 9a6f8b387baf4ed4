package com.yandex.passport.internal.push

import com.yandex.passport.internal.entities.Uid

/**
 * Модель подписки на пуш-сообщения.
 */
data class PushSubscription(
    val uid: Uid,
    val tokenHash: String
)
