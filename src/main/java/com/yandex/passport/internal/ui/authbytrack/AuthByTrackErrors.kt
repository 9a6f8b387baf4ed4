package com.yandex.passport.internal.ui.authbytrack

import com.yandex.passport.internal.ui.ErrorMapper

/**
 * The auth-by-track screen's errors: [errorToMessage] gives the text of an error message; any
 * other message gets the text of [ErrorMapper.UNKNOWN_ERROR].
 */
class AuthByTrackErrors : ErrorMapper() {

    val errorToMessage: MutableMap<String, Int> = HashMap()

    fun messageFor(message: String?): Int =
        errorToMessage[message] ?: errorToMessage[UNKNOWN_ERROR] ?: errorMessage(UNKNOWN_ERROR)
}
