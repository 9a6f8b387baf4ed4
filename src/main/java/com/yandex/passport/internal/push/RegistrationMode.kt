package com.yandex.passport.internal.push

/**
 * Способ регистрации подписки на пуш-сообщения.
 */
enum class RegistrationMode {
    /**
     * Chosen again on every registration call and never stored.
     */
    JOB_INTENT_SERVICE,
    COROUTINE
}
