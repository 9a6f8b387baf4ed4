/*
 * Converts each LoginResult variant into an ActivityResult carrying a result code and extras:
 * RESULT_OK with account details on success, RESULT_CANCELED on cancel, or the codes 6, 13 and 42
 * for dismissal, error and redirect.
 */
package com.yandex.passport.api

import android.app.Activity
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.core.os.bundleOf
import com.yandex.passport.internal.account.AccountData
import launcher.CoroutineLauncher

/**
 * The action is stored by ordinal, so receivers decoding it depend on the enum's declaration
 * order.
 */
fun LoginResult.toActivityResult(): ActivityResult = when (this) {
    is LoginResult.Success -> CoroutineLauncher.result(
        Activity.RESULT_OK,
        bundleOf(
            "passport-login-result-environment" to uid.environment.value,
            "passport-login-result-uid" to uid.value,
            "passport-login-action" to action.ordinal,
            "passport-login-additional-action" to additionalAction,
            "phone-number" to phoneNumber
        ).let { bundle1 ->
            val account = (loginSession as? AccountData)?.let {
                bundleOf(
                    "passport-account" to it
                )
            }
            // Merges into a fresh Bundle, putting the account keys after the base keys.
            Bundle().apply {
                putAll(bundle1)
                if (account != null) {
                    putAll(account)
                }
            }
        }
    )

    LoginResult.Cancelled -> CoroutineLauncher.resultCode(Activity.RESULT_CANCELED)
    LoginResult.Dismissed -> CoroutineLauncher.resultCode(6)
    is LoginResult.Error ->
        CoroutineLauncher.result(
            13,
            bundleOf("exception" to exception)
        )

    is LoginResult.Redirect -> CoroutineLauncher.result(
        42,
        bundleOf(
            "passport-result-url" to url,
            "passport-result-purpose" to purpose
        )
    )
}

/** The same for callers that name the result as an argument. */
@JvmName("loginResultToActivityResult")
fun toActivityResult(result: LoginResult): ActivityResult = result.toActivityResult()
