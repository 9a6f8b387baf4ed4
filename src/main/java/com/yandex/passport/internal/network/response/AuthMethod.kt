package com.yandex.passport.internal.network.response

/** A way the backend offers to sign in to an account (the `auth_methods` of the start response). */
enum class AuthMethod {
    PASSWORD,
    MAGIC_LINK,
    SMS_CODE,
    OTP,
}
