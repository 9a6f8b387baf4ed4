/*
 * Rebuilds a login result from a Bundle. If the environment and uid keys are present, it returns a
 * LoginResult. Otherwise it throws, so callers never receive null.
 */
package com.yandex.passport.internal.entities

import android.os.Bundle
import com.yandex.passport.api.AuthResult
import com.yandex.passport.api.LoginAction
import com.yandex.passport.api.exception.InternalErrorException
import com.yandex.passport.api.exception.OpenUrlException
import com.yandex.passport.internal.Environment2

data class LoginResult(
    val uid: Uid,
    val loginAction: LoginAction,
    val additionalActionResponse: String?
) : AuthResult {
    companion object Factory {
        fun fromBundle(bundle: Bundle?): LoginResult {

            val result =
                if (bundle != null && bundle.containsKey("passport-login-result-environment") && bundle.containsKey("passport-login-result-uid")) {
                    val environment = Environment2.fromInteger(bundle.getInt("passport-login-result-environment"))
                    val uid = Uid.of(environment, bundle.getLong("passport-login-result-uid"))
                    // The action is stored as an ordinal, and a missing key reads as 0, the first
                    // value. An index outside LoginAction.values() throws.
                    val loginAction = LoginAction.values()[bundle.getInt("passport-login-action")]
                    val additionalAction = bundle.getString("passport-login-additional-action")
                    LoginResult(uid, loginAction, additionalAction)
                } else {
                    null
                }

            // With both url and purpose keys, the flow ended by asking to open a URL, reported as
            // OpenUrlException. Anything else, including a null bundle, becomes
            // InternalErrorException.
            return result ?: if (bundle != null && bundle.containsKey("passport-result-url") && bundle.containsKey("passport-result-purpose")) {
                throw OpenUrlException("PassportAuthorizationResult.OpenUrl")
            } else {
                throw InternalErrorException("Error parsing LoginResult")
            }
        }
    }
}
