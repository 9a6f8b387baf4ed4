/*
 * Builds an OAuth authorize URL for the selected account and hands it, with the UI locale and the
 * uid, to GetAuthorizationUrlUseCase, whose result is returned unchanged. The uid's account
 * environment chooses between the production and test hosts, both for the OAuth host and for the
 * cancel backpath. When that call fails, the account for the uid is looked up and its client token
 * is dropped before the failure is returned. The work runs on the default dispatcher passed to
 * UseCaseRunner.
 */
package com.yandex.passport.internal.usecase

import android.net.Uri
import androidx.core.net.toUri
import com.yandex.passport.common.account.AccountEnvironment
import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.common.ui.lang.LanguageProvider
import com.yandex.passport.common.url.Url
import com.yandex.passport.internal.core.tokens.TokenDropper
import com.yandex.passport.internal.entities.Uid
import com.yandex.passport.internal.network.UrlProvider
import com.yandex.passport.internal.sloth.SlothEnvironments
import domain.UseCaseRunner
import logging.LogLevel
import logging.Logger

class AuthorizationUrlUseCase(
    coroutineDispatchers: CoroutineDispatchers,
    private val getAuthorizationUrlUseCase: GetAuthorizationUrlUseCase,
    private val uiLanguageProvider: LanguageProvider,
    private val baseUrlDispatcher: UrlProvider,
    private val clientTokenDroppingInteractor: TokenDropper
) : UseCaseRunner<AuthorizationUrlUseCase.Params, Result<Url>>(coroutineDispatchers.default) {
    override suspend fun run(params: Params): Result<Url> {
        val selectedUid = params.selectedUid
        val environment: AccountEnvironment = selectedUid.accountEnvironment
        if (Logger.controller.isEnabled()) {
            Logger.log(LogLevel.DEBUG, null, "selectedUid $selectedUid environment $environment")
        }
        val contentLanguageValue = uiLanguageProvider.getLocale()
        val applicationId = params.callerAppId

        // Uri.Builder percent-encodes each query value, so the nested redirect_uri and backpath
        // URLs each travel as one encoded parameter, and force_confirm is sent as the literal true
        // or false. The redirect starts from the app link URL for this client in the matching
        // sloth environment and gains the path segments auth and finish plus its own
        // app_platform=android, so a base ending in /client becomes
        // /client/auth/finish?app_platform=android.
        val oauthUrl = Uri.Builder()
            .scheme("https")
            .authority(if (environment == AccountEnvironment.PRODUCTION) "oauth.yandex.ru" else "oauth-test.yandex.ru")
            .appendPath("authorize")
            .appendQueryParameter("client_id", params.clientId)
            .appendQueryParameter("response_type", params.responseType)
            .appendQueryParameter("force_confirm", params.forceConfirm.toString())
            .appendQueryParameter("origin", "yandex_auth_sdk_android")
            .appendQueryParameter(
                "language",
                uiLanguageProvider.getLocale().language
            )
            .appendQueryParameter(
                "redirect_uri",
                baseUrlDispatcher.getAppLinkUrl(
                    SlothEnvironments.from(environment),
                    params.clientId
                ).toUri()
                .buildUpon()
                    .appendPath("auth")
                    .appendPath("finish").appendQueryParameter("app_platform", "android")
                    .build()
                    .toString()
            )
            .appendQueryParameter(
                "backpath",
                if (environment === AccountEnvironment.PRODUCTION) "https://passport.yandex.ru/am/finish?status=cancel&error=access_denied"
                else "https://passport-test.yandex.ru/am/finish?status=cancel&error=access_denied"
            )
            .apply { if (applicationId != null) appendQueryParameter("app_id", applicationId) }
            .appendQueryParameter("app_platform", "android").build()
        // The uid, the locale and the built URL string are passed on as they are, and a successful
        // result gets no further handling here.
        val res = getAuthorizationUrlUseCase.run(
            GetAuthorizationUrlUseCase.GetAuthorizationUrlRequest(
                selectedUid,
                contentLanguageValue,
                oauthUrl.toString()
            )
        )
        // On failure the client token of the uid's account is dropped. If no account is found for
        // the uid, nothing is dropped, and the same failure is still returned.
        if (res.isFailure) {
            val accountO = clientTokenDroppingInteractor.accountsRetriever.retrieveAccount(selectedUid)
            accountO?.let { clientTokenDroppingInteractor.dropClientToken(it) }
        }
        return res
    }

    /**
     * callerAppId may be null; when set it is sent as app_id.
     */
    data class Params(
        val selectedUid: Uid,
        val clientId: String,
        val responseType: String,
        val forceConfirm: Boolean,
        val callerAppId: String?
    )
}
