package com.yandex.passport.internal.impl

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.yandex.passport.api.AccountNotAuthorizedPropertiesApi
import com.yandex.passport.api.LoginProperties
import com.yandex.passport.api.PassportIntentFactory

/**
 * Launches the account-not-authorized screen. Its result is parsed into LoginProperties like the
 * other contracts here.
 */
class AuthContract(val intentFactory: PassportIntentFactory) :
  ActivityResultContract<AccountNotAuthorizedPropertiesApi, LoginProperties>() {
  override fun createIntent(context: Context, input: AccountNotAuthorizedPropertiesApi): Intent =
    intentFactory.createAccountNotAuthorizedIntent(
      context,
      input
             )

  /**
   * The intent may be null, for example on cancellation. It goes to the parser as is, ahead of
   * resultCode.
   */
  override fun parseResult(resultCode: Int, intent: Intent?): LoginProperties {
    return LoginProperties.Parser.fromActivityResult(
      intent,
      resultCode
                                                    )
  }
}
