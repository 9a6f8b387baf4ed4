package com.yandex.passport.internal.database.auth_cookie

import com.yandex.passport.internal.entities.Uid

/** The cookies the backend set for an account's master token ("name=value; attributes" each). */
class AuthCookieEntity(val uid: Uid, val cookies: List<String>) {

    /** The value of the yandexuid cookie, or "" when none came. */
    val yandexUid: String
        get() = pairs.firstOrNull { it.substringBefore('=') == "yandexuid" }?.substringAfter('=').orEmpty()

    /** The cookies as a Cookie header value ("name=value; name=value"). */
    val authCookie: String
        get() = pairs.joinToString("; ")

    private val pairs: List<String>
        get() = cookies.map { it.substringBefore(';').trim() }.filter { it.isNotEmpty() }
}
