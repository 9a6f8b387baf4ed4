/*
 * Opens the account screen for an AccountUid and decodes the reply with LoginResult.parseResult.
 * That is the same parser LoginResultContract uses, so the result type is likewise Any?.
 */
package com.yandex.passport.internal.impl

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.yandex.passport.api.AccountUid
import com.yandex.passport.api.IntentFactory
import com.yandex.passport.api.LoginResult

class UidContract(private val intentFactory: IntentFactory) : ActivityResultContract<AccountUid, Any?>() {

    override fun createIntent(context: Context, input: AccountUid) =
        intentFactory.getAccountIntent(context, input)

    override fun parseResult(resultCode: Int, intent: Intent?) =
        LoginResult.parseResult(resultCode, intent)
}
