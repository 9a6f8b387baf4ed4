package com.yandex.passport.api

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.core.os.bundleOf
import launcher.CoroutineLauncher

/** The plain end of an SDK screen: cancelled by the user, or failed with an error. */
sealed class PassportResult {
    object Cancelled : PassportResult()

    class Failed(val throwable: Throwable) : PassportResult()
}

/** Makes the activity result of a [PassportResult]: RESULT_CANCELED, or 13 with the exception (as LoginResult). */
object PassportResultFactory {
    fun create(result: PassportResult): ActivityResult = when (result) {
        PassportResult.Cancelled -> CoroutineLauncher.resultCode(Activity.RESULT_CANCELED)
        is PassportResult.Failed -> CoroutineLauncher.result(13, bundleOf("exception" to result.throwable))
    }
}
