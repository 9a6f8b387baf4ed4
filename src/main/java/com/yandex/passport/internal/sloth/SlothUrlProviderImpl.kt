/*
 * Supplies the sloth layer with URLs by turning each UrlProvider request into a parameter object
 * for one injected use case. It returns that use case's Result<Url> with no mapping or recovery of
 * its own. Account ids arrive as AccountUid and are converted with toUid before use, and the
 * user-menu environment is converted with SlothEnvironments.from. Each method calls only its own
 * use case, so the methods share no state and need no order of calls.
 */
package com.yandex.passport.internal.sloth

import com.yandex.passport.common.account.AccountEnvironment
import com.yandex.passport.common.account.AccountUid
import com.yandex.passport.common.url.Url
import com.yandex.passport.internal.entities.toUid
import com.yandex.passport.internal.usecase.AuthQrUseCase
import com.yandex.passport.internal.usecase.AuthorizationUrlUseCase
import com.yandex.passport.internal.usecase.GetAuthorizationUrlUseCase
import com.yandex.passport.internal.usecase.ShowAuthCodeUseCase
import com.yandex.passport.internal.usecase.UserMenuUrlUseCase
import com.yandex.passport.sloth.dependencies.UrlProvider
import com.yandex.passport.sloth.data.SlothScreen
import java.util.Locale

internal class SlothUrlProviderImpl(
    private val getAuthorizationUrlUseCase: GetAuthorizationUrlUseCase,
    private val authQrRetryingUseCase: AuthQrUseCase.RetryingUseCase,
    private val showAuthCodeRetryingUseCase: ShowAuthCodeUseCase.RetryingUseCase,
    private val scopeUrlUseCase: AuthorizationUrlUseCase,
    private val userMenuUrlUseCase: UserMenuUrlUseCase.RetryingUseCase,
) : UrlProvider {
    override suspend fun getAuthSdkUrl(sdk: SlothScreen.AuthSdk): Result<Url> {
        // The AuthSdk screen's fields are copied one to one; only selectedUid needs conversion.
        return scopeUrlUseCase(
            AuthorizationUrlUseCase.Params(
                selectedUid = sdk.selectedUid.toUid(),
                clientId = sdk.clientId,
                responseType = sdk.responseType,
                forceConfirm = sdk.forceConfirm,
                callerAppId = sdk.callerAppId
            )
        )
    }

    override suspend fun getAuthCodeUrl(url: String, accountUid: AccountUid): Result<Url> {
        // The raw url string is wrapped in Url here, whereas getAuthQrUrl and getAuthorizationUrl
        // pass the string through as is.
        return showAuthCodeRetryingUseCase(ShowAuthCodeUseCase.Params(uid = accountUid.toUid(), url = Url(url)))
    }

    override suspend fun getAuthorizationUrl(accountUid: AccountUid, locale: Locale, url: String): Result<Url> {
        return getAuthorizationUrlUseCase(
            GetAuthorizationUrlUseCase.GetAuthorizationUrlRequest(
                accountUid = accountUid.toUid(),
                locale = locale,
                url = url
            ),
        )
    }

    override suspend fun getAuthQrUrl(url: String, accountUid: AccountUid): Result<Url> {
        // Params here are positional: the converted uid first, then the url string.
        return authQrRetryingUseCase(AuthQrUseCase.Params(accountUid.toUid(), url))
    }

    override suspend fun getUserMenuUrl(environment: AccountEnvironment, path: String): Result<Url> {
        return userMenuUrlUseCase(UserMenuUrlUseCase.Params(SlothEnvironments.from(environment), path))
    }
}
