/*
 * Exchanges the task id left by a Mail OAuth login for a master token, then hands that token to
 * FetchAndSaveMasterAccountUseCase and returns its Result as is. The work runs on the default
 * dispatcher given to the UseCase base.
 */
package com.yandex.passport.internal.usecase

import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.internal.Environment
import com.yandex.passport.internal.SocialCode
import com.yandex.passport.internal.account.MasterAccount
import com.yandex.passport.internal.analytics.AnalyticsFromValue
import com.yandex.passport.internal.network.backend.requests.token.GetMasterTokenByMailishSocialTaskIdRequest
import domain.UseCase

/**
 * Авторизация по taskId, полученный после авторизации OAuth на Mail
 */
class AuthorizeByMailOAuthTaskIdUseCase(
    coroutineDispatchers: CoroutineDispatchers,
    private val fetchAndSaveMasterAccountUseCase: FetchAndSaveMasterAccountUseCase,
    private val getMasterTokenByMailishSocialTaskIdRequest: GetMasterTokenByMailishSocialTaskIdRequest,
) : UseCase<AuthorizeByMailOAuthTaskIdUseCase.Params, MasterAccount>(coroutineDispatchers.default) {
    data class Params(
        val environment: Environment,
        val socialTaskId: String,
        val socialCode: SocialCode?,
    )

    override suspend fun run(params: Params): Result<MasterAccount> {
        /**
         * getOrThrow makes a failed token request throw out of run before the account fetch, so no
         * account is fetched or saved without a token.
         */
        val masterToken = getMasterTokenByMailishSocialTaskIdRequest
            .execute(
                GetMasterTokenByMailishSocialTaskIdRequest.Params(
                    params.environment,
                    params.socialTaskId
                )
            )
            .getOrThrow()

        /**
         * The social code is passed through unchanged, null included; the token request above
         * needs only the environment and the task id.
         */
        val saveUserInfoUseCaseParams = SaveUserInfoUseCase.Params(
            environment = params.environment,
            neoPhonishId = 0,
            masterToken = masterToken,
            authorizationProviderCode = params.socialCode,
            analyticsFrom = AnalyticsFromValue.DEFAULT,
        )
        return fetchAndSaveMasterAccountUseCase.execute(saveUserInfoUseCaseParams)
    }
}
