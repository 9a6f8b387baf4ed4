/*
 * Exchanges an authorization code, with an optional code verifier, for a master token. The base
 * class receives the shared dependencies, and getMasterToken makes a single request. First it
 * picks which encrypted client id and secret to send: the ones the caller supplied, or the
 * injected MasterCredentials for the code's environment. Params ties the environment to the code
 * and fixes the location id at zero.
 */
package com.yandex.passport.internal.usecase.authorize

import com.yandex.passport.common.account.MasterToken
import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.internal.BaseCredentials
import com.yandex.passport.internal.Environment
import com.yandex.passport.internal.analytics.AnalyticsFromValue
import com.yandex.passport.internal.credentials.Credentials
import com.yandex.passport.internal.credentials.Credentials2
import com.yandex.passport.internal.credentials.MasterCredentials
import com.yandex.passport.internal.entities.ChildCode
import com.yandex.passport.internal.network.backend.requests.token.MasterTokenByCodeRequestImpl
import com.yandex.passport.internal.usecase.CheckLocationIdUseCase
import com.yandex.passport.internal.usecase.FetchAndSaveMasterAccountUseCase
import javax.inject.Inject

class AuthorizeByCodeUseCase @Inject constructor(
    coroutineDispatchers: CoroutineDispatchers,
    checkLocationIdUseCase: CheckLocationIdUseCase,
    fetchMasterAccountUseCase: FetchAndSaveMasterAccountUseCase,
    private val getMasterTokenByCodeRequest: MasterTokenByCodeRequestImpl,
    private val masterCredentialsProvider: MasterCredentials
) : AuthorizeUseCase<AuthorizeByCodeUseCase.Params>(
    coroutineDispatchers, checkLocationIdUseCase, fetchMasterAccountUseCase
) {

    override suspend fun getMasterToken(
        params: Params
    ): Result<MasterToken> {
        // If Params carries Credentials.ProvidedCredentials, its encrypted id and secret are
        // wrapped in Credentials2. Any other Credentials value falls back to the injected
        // provider, looked up by the code's environment.
        val masterCredentials: BaseCredentials =
            when (val credentialsProvider = params.credentialsProvider) {
                is Credentials.ProvidedCredentials -> Credentials2(
                    credentialsProvider.clientCredentials.encryptedId,
                    credentialsProvider.clientCredentials.encryptedSecret
                )
                else -> masterCredentialsProvider.provide(params.code.environment)
            }
        // The request's Result is returned as is, and no analytics are reported on this path. A
        // null codeVerifier is passed through unchanged.
        return getMasterTokenByCodeRequest.execute(
            MasterTokenByCodeRequestImpl.Params(
                environment = params.code.environment,
                encryptedClientId = masterCredentials.encryptedId,
                encryptedClientSecret = masterCredentials.encryptedSecret,
                code = params.code.value,
                codeVerifier = params.codeVerifier
            )
        )
    }

    data class Params(
        val code: ChildCode,
        val codeVerifier: String?,
        val credentialsProvider: Credentials,
        override val analyticsFromValue: AnalyticsFromValue,
        override val socialCode: Int
    ) : AuthorizeUseCase.Params {
        /**
         * The environment is derived from the code, so the credentials lookup, the request and the
         * base class all see the same environment.
         */
        override val environment: Environment
            get() = code.environment
        /**
         * This path has no location id of its own and always reports 0.
         */
        override val locationId: Long
            get() = 0
    }
}
