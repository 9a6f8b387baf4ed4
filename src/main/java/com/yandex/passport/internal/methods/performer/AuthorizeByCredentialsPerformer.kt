/*
 * Unwraps the credentials and hands them, in a new AuthorizeByUserCredentialsMethod, to the
 * user-credentials performer.
 */
package com.yandex.passport.internal.methods.performer

import com.yandex.passport.internal.methods.ApiMethod
import javax.inject.Inject

/** Answers AuthorizeByCredentials: the sign-in by login and password of AuthorizeByUserCredentials. */
internal class AuthorizeByCredentialsPerformer @Inject constructor(
    private val authorizeByUserCredentialsPerformer: AuthorizeByUserCredentialsPerformer
) : MethodPerformer {
    override fun performMethod(method: ApiMethod): Any {
        val credentials = (method as ApiMethod.AuthorizeByCredentialsMethod).credentials.value
        // That performer's answer, success or failure, is returned unchanged.
        return authorizeByUserCredentialsPerformer.performMethod(ApiMethod.AuthorizeByUserCredentialsMethod(credentials))
    }
}
