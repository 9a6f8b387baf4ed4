package com.yandex.passport.internal.network.response

/**
 * Magic link status: whether the link was confirmed, and which lite-account data is still
 * needed.
 */
data class MagicLinkResponse(
    val confirmed: Boolean,
    val liteDataNecessity: UserInfo2,
)

/**
 * How necessary each piece of lite-account data is, as [necessity.NecessityParser] codes
 * (0 not needed, 1 optional, 2 required).
 */
data class UserInfo2(
    val phoneNumber: Int,
    val name: Int,
    val password: Int,
)
