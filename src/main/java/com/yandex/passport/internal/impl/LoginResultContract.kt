package com.yandex.passport.internal.impl

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.yandex.passport.api.IntentFactory
import com.yandex.passport.api.LoginProperties
import com.yandex.passport.api.LoginResult

/**
 * ActivityResultContract wrapper.
 */
class LoginResultContract(private val intentFactory: IntentFactory) : ActivityResultContract<LoginProperties, Any?>() {

    override fun createIntent(context: Context, input: LoginProperties): Intent {
        return intentFactory.createLoginIntent(context, input)
    }

    /**
     * Shares LoginResult.parseResult with UidContract, so any change to that parsing affects both
     * contracts.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): Any? {
        return LoginResult.parseResult(resultCode, intent)
    }
}
