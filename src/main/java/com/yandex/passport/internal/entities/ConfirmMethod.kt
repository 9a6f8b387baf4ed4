package com.yandex.passport.internal.entities

/** How the backend confirms a phone number: with a code sent by SMS. */
enum class ConfirmMethod(val value: String) {
    BY_SMS("by_sms"),
}
