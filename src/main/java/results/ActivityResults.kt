package results

import android.app.Activity
import androidx.activity.result.ActivityResult

/**
 * Sets [result] as this activity's result, then finishes it: the result is set before finish so
 * that it reaches the caller.
 */
fun Activity.finishWithResult(result: ActivityResult) {
    setResult(result.resultCode, result.data)
    finish()
}
