/*
 * Turns AuthByQrOptions into the factory's auth-by-QR intent. It parses the activity's result code
 * and data with LoginResult.parseResult, so callers get the same result type as login.
 */
package com.yandex.passport.internal.impl

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.yandex.passport.api.AuthByQrOptions
import com.yandex.passport.api.LoginResult
import com.yandex.passport.api.IntentFactory

/**
 * Launches auth-by-QR from AuthByQrOptions and maps its outcome into a LoginResult.
 */
class LogoutContract(val intentFactory: IntentFactory) :
  ActivityResultContract<AuthByQrOptions, LoginResult>() {
  override fun createIntent(context: Context, input: AuthByQrOptions): Intent =
    intentFactory.getAuthByQrIntent(
      context,
      input
             )

  override fun parseResult(resultCode: Int, intent: Intent?): LoginResult {
    return LoginResult.parseResult(resultCode, intent)
  }
}
