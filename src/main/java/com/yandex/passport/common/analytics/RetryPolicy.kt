package com.yandex.passport.common.analytics

/** How AnalyticalIdentifiersProvider retries the AppMetrica startup identifiers. */
object RetryPolicy {
    /** Milliseconds between two attempts. */
    const val retryDelay: Long = 1000L
}
