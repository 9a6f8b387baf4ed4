package com.yandex.passport.api

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContract
import com.yandex.passport.api.exception.ActivityResultException
import com.yandex.passport.internal.entities.ClientToken
import com.yandex.passport.internal.impl.AccountContract
import com.yandex.passport.internal.impl.BooleanResultContract
import com.yandex.passport.internal.impl.LogoutContract
import com.yandex.passport.internal.impl.PassportUidContract
import com.yandex.passport.internal.impl.UidResultParser
import com.yandex.passport.internal.impl.UnlinkContract
import com.yandex.passport.internal.impl.UrlResultContract

/**
 * The activity-result contracts of the SDK's screens as the UI API registers them: each opens its screen
 * through [intentFactory] and reads the screen's answer. Where one of the SDK's contract classes opens
 * that screen (internal/impl), it is that one; screens that end a login answer a [LoginResult] (see
 * [LoginResult.parseResult]).
 */
class PassportContracts(private val intentFactory: IntentFactory) {

    fun loginContract(): ActivityResultContract<PassportLoginProperties, LoginResult> = AccountContract(intentFactory)

    fun bindPhoneContract(): ActivityResultContract<BindPhonePropertiesApi, LoginResult> =
        loginResultOf(intentFactory::getConfirmPhoneNumberIntent)

    /** Setting the current account; answers the result code with the returned data. */
    fun bindIdentifierContract(): ActivityResultContract<AccountUid, Any?> =
        Contract(intentFactory::getAccountIntent) { code, intent -> code to intent }

    /** True when the screen ended with RESULT_OK. */
    fun taskContract(): ActivityResultContract<AmDiagnosticEvent, Boolean> = BooleanResultContract(intentFactory)

    /** The auto-login screen answers the account's uid. */
    fun resultContract(): ActivityResultContract<MasterTokenEvent, Result<AccountUid>> =
        PassportUidContract(UidResultParser(), intentFactory)

    fun bindFinalContract(): ActivityResultContract<PassportSocialProfileProperties, LoginResult> =
        loginResultOf(intentFactory::getPropertiesIntent)

    /** The logout sheet: the logout type chosen comes back as the result's additional action. */
    fun unlinkContract(): ActivityResultContract<LogoutPropertiesApi, LoginResult> = UnlinkContract(intentFactory)

    /** The account-not-authorized screen; answers the result code with the returned data. */
    fun accountPickContract(): ActivityResultContract<AccountNotAuthorizedPropertiesApi, Any?> =
        Contract(intentFactory::getAccountNotAuthorizedIntent) { code, intent -> code to intent }

    fun loginResultContract(): ActivityResultContract<AuthByQrOptions, LoginResult> = LogoutContract(intentFactory)

    fun mediaCaptureContract(): ActivityResultContract<Uri, Any?> = UrlResultContract(intentFactory)

    /**
     * The auth SDK's consent for a turbo app ([StashEvent] is its AuthProperties2): RESULT_OK with the
     * client's token, 13 with the exception, as AuthResultContract reads it; any other answer fails with
     * the screen's error messages (a decline's access_denied).
     */
    fun scopedResultContract(): ActivityResultContract<StashEvent, Result<ClientToken>> =
        Contract(intentFactory::getStashIntent) { code, intent ->
            val token = intent?.getStringExtra("com.yandex.auth.EXTRA_OAUTH_TOKEN")
            when {
                code == Activity.RESULT_OK && token != null -> Result.success(ClientToken(token))
                code == 13 -> Result.failure(
                    intent?.extras?.getSerializable("exception") as? Exception
                        ?: ActivityResultException("Activity result parsing failed", emptyList())
                )
                else -> Result.failure(ActivityResultException("Activity result parsing failed",
                    intent?.getStringArrayExtra("com.yandex.auth.OAUTH_TOKEN_ERROR_MESSAGES")?.toList().orEmpty()))
            }
        }

    /** The deletion answers a [LoginResult]: Success with the deleted account's uid. */
    fun callbackContract(): ActivityResultContract<DeleteAccountPropertiesApi, Any?> =
        Contract(intentFactory::getDeleteAccountIntent, LoginResult::parseResult)

    fun webViewContract(): ActivityResultContract<PassportUserMenuProperties, Any?> =
        Contract(intentFactory::getUserMenuIntent, UserMenuResults::parseResult)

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
