/*
 * Launches the login screen for PassportLoginProperties and leaves decoding of the result entirely
 * to LoginResult.parseResult.
 */
package com.yandex.passport.internal.impl

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.yandex.passport.api.IntentFactory
import com.yandex.passport.api.PassportLoginProperties
import com.yandex.passport.api.LoginResult

/**
 * ActivityResultContract wrapper.
 */
class LoginResultContract(private val intentFactory: IntentFactory) : ActivityResultContract<PassportLoginProperties, Any?>() {

    override fun createIntent(context: Context, input: PassportLoginProperties): Intent {
        return intentFactory.getLoginIntent(context, input)
    }

    /**
     * Returns Any? because parsing is delegated unchanged. UidContract uses the same parser, so
     * both contracts decode replies the same way.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): Any? {
        return LoginResult.parseResult(resultCode, intent)
    }
}
