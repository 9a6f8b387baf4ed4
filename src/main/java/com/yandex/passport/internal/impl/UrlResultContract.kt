package com.yandex.passport.internal.impl

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContract
import com.yandex.passport.api.AuthResult
import com.yandex.passport.api.IntentFactory

/**
 * Maps a URL to the intent built by getUriIntent and turns the returned code into an
 * AuthResult. Outcomes are Failure or Cancelled rather than thrown, except when a present key
 * holds no string.
 */
class UrlResultContract(private val intentFactory: IntentFactory) : ActivityResultContract<Uri, Any?>() {
    /**
     * We don't hold any Context instance here.
     */
    override fun createIntent(context: Context, input: Uri): Intent =
        intentFactory.getUriIntent(context, input)

    /**
     * A null intent is not rejected up front here: code 42 reports it as a missing bundle, and the
     * other codes never read the url or purpose extras.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): Any? =
        when (resultCode) {
            // Result carrying the url and purpose extras
            42 -> {
                val extras =
                    intent?.extras
                // Checks run in order, so a null bundle is reported before either missing key.
                val missing = when {
                    extras == null -> "Bundle is empty"
                    !extras.containsKey("passport-result-url") -> "Environment"
                    !extras.containsKey("passport-result-purpose") -> "Uid"
                    else -> null
                }
                if (missing != null) {
                    AuthResult.Failure(IllegalStateException("Internal error: Required response data is missing: $missing"))
                } else {
                    if (extras != null) {
                        AuthResult.Success(
                            url = extras.getString("passport-result-url") ?: error("can't get required string passport-result-url"),
                            purpose = extras.getString("passport-result-purpose") ?: error("can't get required string passport-result-purpose")
                        )
                    } else {
                        error("Internal error")
                    }
                }
            }
            // A plain RESULT_OK without code 42 is reported as Cancelled, the same as
            // RESULT_CANCELED.
            Activity.RESULT_CANCELED, Activity.RESULT_OK ->
                AuthResult.Cancelled
            // Result carrying an exception
            13 ->
                AuthResult.Failure(
                    intent?.extras?.getSerializable("exception") as? Throwable
                        ?: IllegalArgumentException("Throwable is missing in data")
                )
            else ->
                AuthResult.Failure(
                    IllegalStateException("Unknown resultCode=$resultCode")
                )
        }
}
