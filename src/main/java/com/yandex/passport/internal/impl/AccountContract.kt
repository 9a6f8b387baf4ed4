package com.yandex.passport.internal.impl

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.yandex.passport.api.LoginProperties
import com.yandex.passport.api.PassportIntentFactory
import com.yandex.passport.api.PassportLoginProperties

/**
 * Launches the login screen from PassportLoginProperties and maps its result into LoginProperties.
 */
class AccountContract(val intentFactory: PassportIntentFactory) :
  ActivityResultContract<PassportLoginProperties, LoginProperties>() {
  override fun createIntent(context: Context, input: PassportLoginProperties): Intent =
    intentFactory.createLoginIntent(
      context,
      input
             )

  /**
   * A null intent is passed through to the parser together with the result code.
   */
  override fun parseResult(resultCode: Int, intent: Intent?): LoginProperties {
    return LoginProperties.Parser.fromActivityResult(
      intent,
      resultCode
                                                    )
  }
}
