/*
 * Turns AutologinParams into an intent for the router's auto-login screen and maps that screen's
 * result code and extras into a Result carrying the internal LoginResult. A missing intent, or any
 * code other than OK that brings no usable exception, becomes an AutoLoginAccountNotFoundException
 * failure.
 */
package com.yandex.passport.internal.autologin

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.yandex.passport.api.exception.AutoLoginAccountNotFoundException
import com.yandex.passport.api.exception.AutologinParams
import com.yandex.passport.internal.entities.LoginResult
import com.yandex.passport.internal.ui.router.GlobalRouterActivity
import com.yandex.passport.internal.ui.router.RoadSign

class AutologinResultContract : ActivityResultContract<AutologinParams, Result<LoginResult>>() {
  /** The auto-login screen, opened through the global router with the params' properties. */
  override fun createIntent(context: Context, input: AutologinParams): Intent =
    GlobalRouterActivity.IntentBuilder.createIntent(context, RoadSign.AUTOLOGIN, input.toBundle())

  override fun parseResult(resultCode: Int, intent: Intent?): Result<LoginResult> {
    // A null intent counts as no matching account, even when resultCode is RESULT_OK.
    if (intent == null) {
      return Result.failure(AutoLoginAccountNotFoundException("Accounts for auto login with provided filter not found"))
    }
    if (resultCode == Activity.RESULT_OK) {
      return Result.success(LoginResult.Factory.fromBundle(intent.extras))
    }
    // Result code 13 carries the failure in the "exception" extra.
    val exception = if (resultCode == 13) {
      // The safe cast yields null when the extra is missing or not an Exception, which falls back
      // to the not-found error below; for example, RESULT_CANCELED with an intent also ends there.
      intent.extras?.getSerializable("exception") as? Exception
    } else null
    return Result.failure(
      exception ?: AutoLoginAccountNotFoundException("Accounts for auto login with provided filter not found")
    )
  }
}
