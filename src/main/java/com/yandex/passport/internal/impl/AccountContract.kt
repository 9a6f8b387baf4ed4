/*
 * Adapts login to the Activity Result API. The input properties become the factory's login intent,
 * and the returned code and data are passed unchanged to LoginResult.parseResult.
 */
package com.yandex.passport.internal.impl

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.yandex.passport.api.LoginResult
import com.yandex.passport.api.IntentFactory
import com.yandex.passport.api.PassportLoginProperties

/**
 * Launches the login screen from PassportLoginProperties and maps its result into a LoginResult.
 */
class AccountContract(val intentFactory: IntentFactory) :
  ActivityResultContract<PassportLoginProperties, LoginResult>() {
  override fun createIntent(context: Context, input: PassportLoginProperties): Intent =
    intentFactory.getLoginIntent(
      context,
      input
             )

  override fun parseResult(resultCode: Int, intent: Intent?): LoginResult {
    return LoginResult.parseResult(resultCode, intent)
  }
}
