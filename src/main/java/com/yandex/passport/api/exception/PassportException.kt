package com.yandex.passport.api.exception

/** Base of the errors the SDK's API reports to its callers. */
open class PassportException(message: String?, cause: Throwable? = null) : Exception(message, cause) {
    constructor(cause: Throwable) : this(cause.message, cause)

    /** A challenge of [type] must be passed before the operation can go on. */
    constructor(type: ChallengeType) : this("challenge required: " + type.name)
}
