package com.yandex.passport.internal.impl

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.yandex.passport.api.LoginProperties
import com.yandex.passport.api.PassportIntentFactory
import com.yandex.passport.api.UnlinkProperties

/**
 * Launches the unlink screen. Its result uses the same LoginProperties parser as login.
 */
class UnlinkContract(val intentFactory: PassportIntentFactory) :
  ActivityResultContract<UnlinkProperties, LoginProperties>() {
  override fun createIntent(context: Context, input: UnlinkProperties): Intent =
    intentFactory.createUnlinkIntent(
      context,
      input
             )

  /**
   * The result code and the possibly null intent go to the same parser as the other contracts.
   */
  override fun parseResult(resultCode: Int, intent: Intent?): LoginProperties =
    LoginProperties.Parser.fromActivityResult(
      intent,
      resultCode
                                             )
}
