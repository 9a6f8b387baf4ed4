package com.yandex.passport.internal.network.response

/**
 * Magic link status: whether the link was confirmed, and which lite-account data is still
 * needed.
 */
data class MagicLinkResponse(
    val confirmed: Boolean,
    val liteDataNecessity: UserInfo2,
) {
    /** The lite-account data still needed, under the name the track keeps it by. */
    val userInfo: UserInfo get() = liteDataNecessity
}

/**
 * How necessary each piece of lite-account data is, as [necessity.NecessityParser] codes: the
 * same three codes as [UserInfo] (phone, name, password).
 */
typealias UserInfo2 = UserInfo
