package com.yandex.passport.internal.autologin

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.yandex.passport.api.exception.AutoLoginAccountNotFoundException
import com.yandex.passport.api.exception.AutologinParams
import com.yandex.passport.internal.entities.LoginResult

class AutologinResultContract : ActivityResultContract<AutologinParams, Result<LoginResult>>() {
  override fun createIntent(context: Context, input: AutologinParams): Intent = throw NullPointerException()

  override fun parseResult(resultCode: Int, intent: Intent?): Result<LoginResult> {
    // A null intent counts as "no matching accounts" whatever the result code, even RESULT_OK.
    if (intent == null) {
      return Result.failure(AutoLoginAccountNotFoundException("Accounts for auto login with provided filter not found"))
    }
    if (resultCode == Activity.RESULT_OK) {
      return Result.success(LoginResult.Factory.fromBundle(intent.extras))
    }
    // Result code 13 carries the failure in the "exception" extra.
    val exception = if (resultCode == 13) {
      // A missing extra, or one that is not an Exception, falls back to the not-found error, as
      // does every other non-OK code.
      intent.extras?.getSerializable("exception") as? Exception
    } else null
    return Result.failure(
      exception ?: AutoLoginAccountNotFoundException("Accounts for auto login with provided filter not found")
    )
  }
}
