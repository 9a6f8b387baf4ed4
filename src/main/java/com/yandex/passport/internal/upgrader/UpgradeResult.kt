package com.yandex.passport.internal.upgrader

/** How the upgrade status of an account is to be got: checked, checked and synced, or read. */
enum class UpgradeResult {
    RELEVANCE_CHECK,
    RELEVANCE_SYNC,
    STATUS_CHECK,
}
