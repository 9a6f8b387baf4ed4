/*
 * Wraps the factory's account-not-authorized intent as an ActivityResultContract. The activity's
 * result code and data go straight to LoginResult.parseResult.
 */
package com.yandex.passport.internal.impl

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.yandex.passport.api.AccountNotAuthorizedPropertiesApi
import com.yandex.passport.api.LoginResult
import com.yandex.passport.api.IntentFactory

/**
 * Launches the account-not-authorized screen. Its result is parsed into a LoginResult like the
 * other contracts here.
 */
class AuthContract(val intentFactory: IntentFactory) :
  ActivityResultContract<AccountNotAuthorizedPropertiesApi, LoginResult>() {
  /**
   * The AccountNotAuthorizedPropertiesApi input is passed to the factory as given; this contract
   * does no checking or conversion.
   */
  override fun createIntent(context: Context, input: AccountNotAuthorizedPropertiesApi): Intent =
    intentFactory.getAccountNotAuthorizedIntent(
      context,
      input
             )

  override fun parseResult(resultCode: Int, intent: Intent?): LoginResult {
    return LoginResult.parseResult(resultCode, intent)
  }
}
