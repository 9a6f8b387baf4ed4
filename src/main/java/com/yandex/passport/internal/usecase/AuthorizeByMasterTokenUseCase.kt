/*
 * Turns an existing master token into a saved account. It fetches the account for the token,
 * optionally rejects it by account type, then stores it through AccountsSaver and yields the
 * stored PassportAccount. Saving happens only after the type check passes, so a rejected account
 * is never stored.
 */
package com.yandex.passport.internal.usecase

import com.yandex.passport.common.account.MasterToken
import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.common.exception.CommonApiException
import com.yandex.passport.common.util.runCoroutine
import com.yandex.passport.internal.Environment
import com.yandex.passport.internal.PassportAccount
import com.yandex.passport.internal.analytics.AnalyticsFromValue
import com.yandex.passport.internal.core.accounts.AccountsSaver
import domain.UseCase
import javax.inject.Inject

/**
 * Авторизация по masterToken
 */
class AuthorizeByMasterTokenUseCase @Inject constructor(
    coroutineDispatchers: CoroutineDispatchers,
    private val fetchMasterAccountUseCase: SaveUserInfoUseCase,
    private val accountsSaver: AccountsSaver,
) : UseCase<AuthorizeByMasterTokenUseCase.Params, PassportAccount>(coroutineDispatchers.default) {
    data class Params(
        val environment: Environment,
        val masterToken: MasterToken,
        /**
         * Допустимые типы аккаунта; пустой список разрешает любой тип
         */
        val allowedAliasTypes: List<Int>,
    )

    override suspend fun run(params: Params): Result<PassportAccount> {
        return runCoroutine {
            // The same MASTER_TOKEN value tags the fetch and, wrapped as a Source, the save, so
            // both record one origin.
            val analyticsFrom = AnalyticsFromValue.MASTER_TOKEN

            fetchMasterAccountUseCase.execute(
                SaveUserInfoUseCase.Params(
                    environment = params.environment,
                    locationId = 0,
                    masterToken = params.masterToken,
                    socialCode = 0,
                    analyticsFromValue = analyticsFrom,
                )
            ).map { masterAccount ->
                if (params.allowedAliasTypes.isNotEmpty()) {
                    // This check runs only when the allowed list is non-empty. For example, with
                    // allowed types [1, 5] and account type 7, contains returns false, so a
                    // CommonApiException naming type 7 is thrown and the save below is skipped.
                    // Type 5 would pass.
                    val accountType = masterAccount.userInfo.accountType
                    val isAccountTypeAllowed = params.allowedAliasTypes.contains(accountType)
                    if (!isAccountTypeAllowed) {
                        throw CommonApiException(
                            "Invalid token. Wrong account type: $accountType"
                        )
                    }
                }

                // wasNotAuthorized = true is passed on every save here; the returned
                // PassportAccount becomes the success value of the mapped Result.
                val account = accountsSaver.saveAccount(
                    account = masterAccount,
                    analyticsSource = AnalyticsFromValue.Source(analyticsFrom.value),
                    wasNotAuthorized = true
                )
                account
            }
        }.onFailure { throw it }
    }
}
