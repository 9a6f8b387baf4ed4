package com.yandex.passport.api

import android.app.Activity
import android.content.Intent
import com.yandex.passport.internal.Environment
import com.yandex.passport.internal.entities.Uid

/**
 * Outcome of the login screens as the caller gets it. It travels as an activity result
 * (see toActivityResult): RESULT_OK with the account, RESULT_CANCELED (or 4) when cancelled,
 * 6 when dismissed, 13 with the exception, 42 with a URL to open.
 */
sealed class LoginResult {
    class Success(
        val uid: AccountUid,
        val action: LoginAction,
        val additionalAction: String?,
        val phoneNumber: String?,
        val loginSession: Any?,
    ) : LoginResult()

    object Cancelled : LoginResult()

    object Dismissed : LoginResult()

    class Error(val exception: Throwable) : LoginResult()

    class Redirect(val url: String, val purpose: String) : LoginResult()

    companion object {
        /**
         * A login of the account [uid] (of [accountType]) by [action]; the result carries the uid
         * and the action, not the account type.
         */
        @Suppress("FunctionName", "UNUSED_PARAMETER")
        fun LoggedIn(uid: AccountUid, accountType: Int, action: LoginAction, additionalAction: String?): LoginResult =
            Success(uid, action, additionalAction, null, null)

        private const val RESULT_DISMISSED = 6
        private const val RESULT_ERROR = 13
        private const val RESULT_REDIRECT = 42

        /** Reads back what toActivityResult wrote; anything unreadable is an Error. */
        @JvmStatic
        fun parseResult(resultCode: Int, intent: Intent?): LoginResult {
            val extras = intent?.extras
            return when (resultCode) {
                Activity.RESULT_OK -> {
                    if (extras == null || !extras.containsKey("passport-login-result-uid")) {
                        Error(IllegalStateException("No login result in the activity result"))
                    } else {
                        Success(
                            Uid.of(
                                Environment.from(extras.getInt("passport-login-result-environment")),
                                extras.getLong("passport-login-result-uid"),
                            ),
                            LoginAction.values()[extras.getInt("passport-login-action")],
                            extras.getString("passport-login-additional-action"),
                            extras.getString("phone-number"),
                            null,
                        )
                    }
                }
                Activity.RESULT_CANCELED, 4 -> Cancelled
                RESULT_DISMISSED -> Dismissed
                RESULT_ERROR -> {
                    @Suppress("DEPRECATION")
                    val exception = extras?.getSerializable("exception") as? Throwable
                    Error(exception ?: IllegalStateException("Login failed without an exception"))
                }
                RESULT_REDIRECT -> {
                    val url = extras?.getString("passport-result-url")
                    val purpose = extras?.getString("passport-result-purpose")
                    if (url != null && purpose != null) Redirect(url, purpose)
                    else Error(IllegalStateException("Redirect result without url"))
                }
                else -> Error(IllegalStateException("Unexpected result code $resultCode"))
            }
        }
    }
}
