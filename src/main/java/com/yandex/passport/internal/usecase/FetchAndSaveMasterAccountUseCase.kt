/*
 * Fetches a master account through SaveUserInfoUseCase and then stores it with AccountsSaver,
 * running on the main dispatcher. If the fetch fails, nothing is saved and that failure is
 * returned unchanged. If save throws, mapCatching turns the exception into a failed Result.
 */
package com.yandex.passport.internal.usecase

import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.internal.PassportAccount
import com.yandex.passport.internal.analytics.AnalyticsFromValue
import com.yandex.passport.internal.core.accounts.AccountsSaver
import domain.UseCase
import javax.inject.Inject

class FetchAndSaveMasterAccountUseCase @Inject constructor(
    coroutineDispatchers: CoroutineDispatchers,
    private val fetchMasterAccountUseCase: SaveUserInfoUseCase,
    private val accountsSaver: AccountsSaver
) : UseCase<SaveUserInfoUseCase.Params, PassportAccount>(coroutineDispatchers.main) {

    override suspend fun run(params: SaveUserInfoUseCase.Params): Result<PassportAccount> {
        return fetchMasterAccountUseCase.execute(params).mapCatching {
            // The PassportAccount that save returns becomes this use case's result, and the source
            // is rebuilt from the params' analytics value.
            accountsSaver.save(
                it,
                AnalyticsFromValue.Source(params.analyticsFromValue.value),
                true
            )
        }
    }
}
