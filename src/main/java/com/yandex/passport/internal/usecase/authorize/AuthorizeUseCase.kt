package com.yandex.passport.internal.usecase.authorize

import com.yandex.passport.common.account.MasterToken
import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.internal.Environment
import com.yandex.passport.internal.PassportAccount
import com.yandex.passport.internal.analytics.AnalyticsFromValue
import com.yandex.passport.internal.usecase.CheckLocationIdUseCase
import com.yandex.passport.internal.usecase.FetchAndSaveMasterAccountUseCase
import com.yandex.passport.internal.usecase.SaveUserInfoUseCase
import domain.UseCase

/**
 * The shared sign-in flow: check the location id, get a master token the subclass's way
 * ([getMasterToken]), then fetch the account of that token and save it. The first failure ends
 * the flow and is returned.
 */
abstract class AuthorizeUseCase<P : AuthorizeUseCase.Params>(
    coroutineDispatchers: CoroutineDispatchers,
    private val checkLocationIdUseCase: CheckLocationIdUseCase,
    private val fetchMasterAccountUseCase: FetchAndSaveMasterAccountUseCase,
) : UseCase<P, PassportAccount>(coroutineDispatchers.io) {

    abstract suspend fun getMasterToken(params: P): Result<MasterToken>

    override suspend fun run(params: P): Result<PassportAccount> {
        checkLocationIdUseCase.execute(CheckLocationIdUseCase.Params(params.locationId))
            .onFailure { return Result.failure(it) }
        val masterToken = getMasterToken(params).getOrElse { return Result.failure(it) }
        return fetchMasterAccountUseCase.execute(
            SaveUserInfoUseCase.Params(
                environment = params.environment,
                locationId = params.locationId,
                masterToken = masterToken,
                socialCode = params.socialCode,
                analyticsFromValue = params.analyticsFromValue,
            )
        )
    }

    interface Params {
        val environment: Environment
        val analyticsFromValue: AnalyticsFromValue
        /** The backend location to sign in at; 0 is the default one. */
        val locationId: Long
        /** The social provider of a mailish account (see social.SocialCodes); 0 for none. */
        val socialCode: Int
    }
}
