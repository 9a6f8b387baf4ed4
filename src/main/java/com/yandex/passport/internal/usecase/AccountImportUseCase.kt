/*
 * Turns an authorization response into a saved, visible account: run builds the account from the
 * response's master token and user info, saves it through accountsSaver, reports an analytics
 * event, and writes the response's account record if there is one. run works on the io dispatcher.
 * Saving comes first because both the report and the record write use the uid of the saved
 * account, which is also what run returns.
 */
package com.yandex.passport.internal.usecase

import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.internal.Environment
import com.yandex.passport.internal.PassportAccount
import com.yandex.passport.internal.analytics.AnalyticsFromValue
import com.yandex.passport.internal.core.accounts.AccountsSaver
import com.yandex.passport.internal.database.DatabaseHelper
import com.yandex.passport.internal.network.response.AuthorizeResponse
import com.yandex.passport.internal.report.reporters.ClientReporter
import com.yandex.passport.internal.stash.Stash
import domain.UseCaseRunner

internal class AccountImportUseCase(
    coroutineDispatchers: CoroutineDispatchers,
    private val accountsSaver: AccountsSaver,
    private val databaseHelper: DatabaseHelper,
    private val tokenActionReporter: ClientReporter,
) : UseCaseRunner<AccountImportUseCase.Params, PassportAccount>(coroutineDispatchers.io) {

    data class Params(
        val environment: Environment,
        val result: AuthorizeResponse,
        val overriddenAccountName: String? = null,
        val analyticsFromValue: AnalyticsFromValue,
    )

    override suspend fun run(params: Params): PassportAccount {
        /**
         * The account starts with an empty stash map.
         */
        val stashMap = mapOf<String, String>()
        val account = PassportAccount.create(
            environment = params.environment,
            masterToken = params.result.masterToken,
            userInfo = params.result.userInfo,
            stash = Stash(stashMap),
            overriddenAccountName = params.overriddenAccountName
        )
        val analyticsSource = AnalyticsFromValue.Source(params.analyticsFromValue.value)
        /**
         * From here on, the account that save returns is used for its uid and as the result, not
         * the one built above.
         */
        val accountWithStash = accountsSaver.save(
            account,
            analyticsSource,
            shouldVisible = true,
        )
        tokenActionReporter.reportAnalyticsEvent(
            accountWithStash.uid.value.toString(),
            params.analyticsFromValue,
            params.result.userInfo.userId
        )
        val accountRecord = params.result.accountRecord
        /**
         * A null record leaves the accounts table untouched.
         */
        if (accountRecord != null) {
            databaseHelper.accountsDao
                .replaceRecord(accountWithStash.uid, accountRecord)
        }

        return accountWithStash
    }
}
