package com.yandex.passport.api.exception

/** An activity result that could not be parsed; [errors] are the backend errors it carried. */
class ActivityResultException(message: String?, val errors: List<String>) : PassportException(message)
