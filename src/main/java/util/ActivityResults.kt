package util

import android.app.Activity
import androidx.activity.result.ActivityResult

/**
 * Hands [result] to the caller and closes the activity; the result is set first so that it
 * reaches the caller.
 */
fun Activity.finishWithResult(result: ActivityResult) {
    setResult(result.resultCode, result.data)
    finish()
}

/** The same for callers that name the activity as an argument. */
@JvmName("finishActivityWithResult")
fun finishWithResult(activity: Activity, result: ActivityResult) = activity.finishWithResult(result)
