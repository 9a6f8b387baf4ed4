/*
 * Turns LogoutPropertiesApi into the factory's logout intent. It parses the activity's result code
 * and data with LoginResult.parseResult, so it yields the same result type as login.
 */
package com.yandex.passport.internal.impl

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.yandex.passport.api.LoginResult
import com.yandex.passport.api.IntentFactory
import com.yandex.passport.api.LogoutPropertiesApi

/**
 * Launches the unlink screen. Its result uses the same LoginResult parser as login.
 */
class UnlinkContract(val intentFactory: IntentFactory) :
  ActivityResultContract<LogoutPropertiesApi, LoginResult>() {
  override fun createIntent(context: Context, input: LogoutPropertiesApi): Intent =
    intentFactory.getLogoutIntent(
      context,
      input
             )

  override fun parseResult(resultCode: Int, intent: Intent?): LoginResult =
    LoginResult.parseResult(resultCode, intent)
}
