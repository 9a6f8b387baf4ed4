/*
 * Launches the auth flow for a StashEvent and turns its reply into a Result, so failures reach the
 * caller as values rather than thrown exceptions.
 */
package com.yandex.passport.internal.impl

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.yandex.passport.api.AuthResultParser
import com.yandex.passport.api.IntentFactory
import com.yandex.passport.api.StashEvent
import com.yandex.passport.api.exception.ActivityResultException

/**
 * ActivityResultContract wrapper.
 */
class AuthResultContract(
    private val intentFactory: IntentFactory,
    contractFactory: ContractFactory
) : ActivityResultContract<StashEvent, Result<Any?>>() {
    override fun createIntent(context: Context, input: StashEvent): Intent {
        return intentFactory.createAuthIntent(context, input)
    }

    /**
     * A missing intent fails before the code is checked, so even RESULT_OK with null data becomes
     * a failed Result.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): Result<Any?> {
        val value: Result<Any?> = if (intent == null) {
            Result.failure(ActivityResultException("Activity result parsing failed", emptyList()))
        } else if (resultCode == Activity.RESULT_OK) {
            // Any Throwable from AuthResultParser.parse is caught and wrapped, so parsing errors
            // also surface as Result.failure.
            try {
                Result.success(AuthResultParser.parse(intent))
            } catch (e: Throwable) {
                Result.failure(e)
            }
        } else if (resultCode == 13) {
            // Result carrying an exception
            val throwable = (intent.extras?.getSerializable("exception") as? Exception)
                ?: ActivityResultException("Activity result parsing failed", emptyList())
            // A missing "exception" extra, or one that is not an Exception, falls back to a
            // generic ActivityResultException, so the failure never carries null.
            Result.failure(throwable)
        } else {
            Result.failure(ActivityResultException("Activity result parsing failed", emptyList()))
        }
        return value
    }
}
