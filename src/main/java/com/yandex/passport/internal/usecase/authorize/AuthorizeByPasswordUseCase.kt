/*
 * Signs a user in with a password and turns the server's answer into a MasterAccount. run executes
 * on the io dispatcher given to UseCase: it looks up client credentials for the environment and
 * builds an AuthorizeByPasswordRequest from the track, password, avatar, captcha answer and client
 * id. It then maps a successful response through AccountImportUseCase. The analytics value is used
 * twice: once as the request's password source and once in the import step.
 */
package com.yandex.passport.internal.usecase.authorize

import com.yandex.passport.api.exception.MissingCredentialsException
import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.internal.Environment
import com.yandex.passport.internal.account.MasterAccount
import com.yandex.passport.internal.analytics.AnalyticsFromValue
import com.yandex.passport.internal.network.backend.requests.AuthorizeByPasswordRequest
import com.yandex.passport.internal.properties.Properties
import com.yandex.passport.internal.usecase.AccountImportUseCase
import domain.UseCase

internal class AuthorizeByPasswordUseCase(
    coroutineDispatchers: CoroutineDispatchers,
    private val processAuthorizationResultUseCase: AccountImportUseCase,
    private val authorizeByPasswordRequest: AuthorizeByPasswordRequest,
    private val properties: Properties,
) : UseCase<AuthorizeByPasswordUseCase.Params, MasterAccount>(coroutineDispatchers.io) {

    override suspend fun run(
        params: AuthorizeByPasswordUseCase.Params
    ): Result<MasterAccount> {
        val environment = params.environment
        // When the environment has no client credentials, this throws MissingCredentialsException
        // before any request is sent, rather than yielding a failed Result.
        val credentials = properties.getClientCredentials(environment) ?: throw MissingCredentialsException(environment)
        val clientId = credentials.clientId
        val requestParams = AuthorizeByPasswordRequest.Params(
            environment = environment,
            trackId = params.trackId,
            password = params.password,
            avatarUrl = params.avatarUrl,
            captchaAnswer = params.captchaAnswer,
            clientId = clientId,
            passwordSource = params.analyticFromValue.value,
        )
        // map runs the import only when the request succeeds, and a failed Result passes through
        // unchanged. The value returned by AccountImportUseCase.execute becomes the MasterAccount
        // in the Result.
        return authorizeByPasswordRequest.execute(requestParams)
            .map {
                processAuthorizationResultUseCase.execute(
                    AccountImportUseCase.Params(
                        environment =  environment,
                        result = it,
                        analyticsFromValue = params.analyticFromValue
                    )
                )
            }
    }

    /**
     * captchaAnswer defaults to null, while avatarUrl may be null but must always be passed
     * explicitly.
     */
    internal data class Params(
        val environment: Environment,
        val trackId: String,
        val password: String,
        val avatarUrl: String?,
        val captchaAnswer: String? = null,
        val analyticFromValue: AnalyticsFromValue,
    )
}
