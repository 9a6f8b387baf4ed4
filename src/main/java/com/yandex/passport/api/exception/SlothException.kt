package com.yandex.passport.api.exception

/** The web login page ended with [errors]. */
class SlothException(val errors: List<String>) : PassportException(errors.joinToString()) {
    companion object {
        @JvmStatic
        fun fromErrors(errors: List<String>): SlothException = SlothException(errors)
    }
}
