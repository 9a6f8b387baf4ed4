package com.yandex.passport.api.exception

/** Error codes of the link (QR) authorization. */
enum class PassportErrorCode {
    LINK_AUTH_LIMIT_EXCEEDED,
    LINK_AUTH_TIMEOUT,
}
