package com.yandex.passport.api

/** Kinds of account; [flagValue] is the type's bit in an account filter. */
enum class AccountType(val flagValue: Int) {
    PORTAL(1),
    SOCIAL(1 shl 1),
    LITE(1 shl 2),
    PHONISH(1 shl 3),
    MUSIC_PHONISH(1 shl 4),
    MAILISH(1 shl 5),
}
