/*
 * Authorizes an account from raw JSON for a uid through the login controller and returns the
 * outcome wrapped in a Kotlin Result.
 */
package com.yandex.passport.internal.methods.performer

import com.yandex.passport.internal.account.LoginController
import com.yandex.passport.internal.analytics.AnalyticsFromValue
import com.yandex.passport.internal.methods.ApiMethod
import javax.inject.Inject

internal class AuthorizeByLoginPerformer @Inject constructor(
    private val loginController: LoginController
): MethodPerformer {
    override fun performMethod(method: ApiMethod): Any {
        val request = method as ApiMethod.AuthorizeByRawJsonMethod
        // Exceptions from authorization or from converting to the public account type become a
        // failed Result; the cast above is not covered by it.
        return runCatching {
            loginController.authorizeByRawJson(
                request.uid.value,
                request.rawJson.value,
                AnalyticsFromValue.AUTHORIZE_BY_RAW_JSON
            ).toPassportAccount()
        }
    }
}
