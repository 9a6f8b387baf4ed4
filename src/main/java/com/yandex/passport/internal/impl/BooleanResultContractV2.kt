/*
 * Opens the phone confirmation screen for a BindPhonePropertiesApi, reaching the IntentFactory
 * through the ContractFactory that created it.
 */
package com.yandex.passport.internal.impl

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.yandex.passport.api.BindPhonePropertiesApi

class BooleanResultContractV2(private val contractFactory: ContractFactory) : ActivityResultContract<BindPhonePropertiesApi, Boolean>() {

    override fun createIntent(context: Context, input: BindPhonePropertiesApi) =
        contractFactory.intentFactory.getConfirmPhoneNumberIntent(context, input)

    /**
     * Returns true only for RESULT_OK. The result intent is never read, and a null intent changes
     * nothing.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): Boolean =
        if (intent == null) {
            resultCode == Activity.RESULT_OK
        } else {
            resultCode == Activity.RESULT_OK
        }
}
