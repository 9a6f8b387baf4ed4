package com.yandex.passport.internal.upgrader

/** Where an account upgrade status came from: the cache, the backend, or a relevance check. */
enum class UpgradeResult {
    CACHED,
    ACTUAL,
    RELEVANCE_CHECK,
}
