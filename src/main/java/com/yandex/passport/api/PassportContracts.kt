package com.yandex.passport.api

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContract

/**
 * The activity-result contracts of the SDK's screens as the UI API registers them: each opens its screen
 * through [intentFactory] and reads the screen's answer. Screens that end a login answer a [LoginResult]
 * (see [LoginResult.parseResult]).
 */
class PassportContracts(private val intentFactory: IntentFactory) {

    fun loginContract(): ActivityResultContract<PassportLoginProperties, LoginResult> =
        loginResultOf(intentFactory::getLoginIntent)

    fun bindPhoneContract(): ActivityResultContract<BindPhonePropertiesApi, LoginResult> =
        loginResultOf(intentFactory::getConfirmPhoneNumberIntent)

    /** Setting the current account; answers the result code with the returned data. */
    fun bindIdentifierContract(): ActivityResultContract<AccountUid, Any?> =
        Contract(intentFactory::getAccountIntent) { code, intent -> code to intent }

    /** True when the screen ended with RESULT_OK. */
    fun taskContract(): ActivityResultContract<AmDiagnosticEvent, Boolean?> =
        Contract(intentFactory::getDiagnosticIntent) { code, _ -> code == Activity.RESULT_OK }

    fun resultContract(): ActivityResultContract<MasterTokenEvent, Any?> =
        Contract(intentFactory::getMasterTokenIntent, LoginResult::parseResult)

    fun bindFinalContract(): ActivityResultContract<PassportSocialProfileProperties, LoginResult> =
        loginResultOf(intentFactory::getPropertiesIntent)

    fun unlinkContract(): ActivityResultContract<LogoutPropertiesApi, LoginResult> =
        loginResultOf(intentFactory::getLogoutIntent)

    /** The account-not-authorized screen; answers the result code with the returned data. */
    fun accountPickContract(): ActivityResultContract<AccountNotAuthorizedPropertiesApi, Any?> =
        Contract(intentFactory::getAccountNotAuthorizedIntent) { code, intent -> code to intent }

    fun loginResultContract(): ActivityResultContract<AuthByQrOptions, LoginResult> =
        loginResultOf(intentFactory::getAuthByQrIntent)

    fun mediaCaptureContract(): ActivityResultContract<Uri, Any?> =
        Contract(intentFactory::getUriIntent, LoginResult::parseResult)

    fun scopedResultContract(): ActivityResultContract<StashEvent, Any?> =
        Contract(intentFactory::getStashIntent, LoginResult::parseResult)

    fun callbackContract(): ActivityResultContract<DeleteAccountPropertiesApi, Any?> =
        Contract(intentFactory::getDeleteAccountIntent, LoginResult::parseResult)

    fun webViewContract(): ActivityResultContract<PassportUserMenuProperties, Any?> =
        Contract(intentFactory::getUserMenuIntent, LoginResult::parseResult)

    private fun <I> loginResultOf(create: (Context, I) -> Intent): ActivityResultContract<I, LoginResult> =
        Contract(create, LoginResult::parseResult)

    private class Contract<I, O>(
        private val create: (Context, I) -> Intent,
        private val parse: (Int, Intent?) -> O,
    ) : ActivityResultContract<I, O>() {
        override fun createIntent(context: Context, input: I): Intent = create(context, input)

        override fun parseResult(resultCode: Int, intent: Intent?): O = parse(resultCode, intent)
    }
}
