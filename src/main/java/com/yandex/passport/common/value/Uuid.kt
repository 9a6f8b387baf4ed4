package com.yandex.passport.common.value

/**
 * The analytics UUID of this app installation.
 */
@JvmInline
value class Uuid(val value: String)
