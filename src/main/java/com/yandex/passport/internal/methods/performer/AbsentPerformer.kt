package com.yandex.passport.internal.methods.performer

import com.yandex.passport.internal.methods.ApiMethod

/**
 * Answers a method whose performer is not in this build (README's "Left out of the build" names
 * them, with why) or that has no handler in the first commit and no caller in the program.
 */
internal object AbsentPerformer : MethodPerformer {
    override fun performMethod(method: ApiMethod): Any? =
        Result.failure<Any?>(UnsupportedOperationException("No performer for ${method.javaClass.simpleName} in this build"))
}
