package com.yandex.passport.internal.impl

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.yandex.passport.api.AuthByQrOptions
import com.yandex.passport.api.LoginProperties
import com.yandex.passport.api.PassportIntentFactory

/**
 * Launches auth-by-QR from AuthByQrOptions and maps its outcome into LoginProperties.
 */
class LogoutContract(val intentFactory: PassportIntentFactory) :
  ActivityResultContract<AuthByQrOptions, LoginProperties>() {
  override fun createIntent(context: Context, input: AuthByQrOptions): Intent =
    intentFactory.createAuthByQrIntent(
      context,
      input
             )

  /**
   * A null intent goes straight to the parser with the result code.
   */
  override fun parseResult(resultCode: Int, intent: Intent?): LoginProperties {
    return LoginProperties.Parser.fromActivityResult(intent, resultCode)
  }
}
