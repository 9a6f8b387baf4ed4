package com.yandex.passport.internal.upgrader

/**
 * How an account upgrade status is asked for. The order is fixed: reports name the modes by
 * ordinal (regular, relevance, request).
 */
enum class UpgradeMode {
    REGULAR,
    RELEVANCE,
    REQUEST,
}
