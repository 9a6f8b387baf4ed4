/*
 * Fetches the full user info for a master token on the IO dispatcher, reports an analytics event,
 * builds a PassportAccount with a stash, stores its client token and returns the account. Params
 * carries the inputs and keeps the social code as an int, where 0 means none. The run method
 * returns from inside its onFailure and onSuccess lambdas, so the trailing error call is reached
 * only if neither lambda runs.
 */
package com.yandex.passport.internal.usecase

import com.yandex.passport.common.account.MasterToken
import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.common.ui.lang.LanguageProvider
import com.yandex.passport.internal.Environment2
import com.yandex.passport.internal.PassportAccount
import com.yandex.passport.internal.SocialCode
import com.yandex.passport.internal.analytics.AnalyticsFromValue
import com.yandex.passport.internal.database.DatabaseHelper
import com.yandex.passport.internal.report.reporters.ClientReporter
import com.yandex.passport.internal.stash.Stash
import com.yandex.passport.internal.stash.StashKey
import domain.UseCase
import social.SocialCodes
import javax.inject.Inject

class SaveUserInfoUseCase @Inject internal constructor(
    coroutineDispatchers: CoroutineDispatchers,
    private val getAllUserInfoUseCase: GetAllUserInfoUseCase,
    private val tokenActionReporter: ClientReporter,
    private val databaseHelper: DatabaseHelper,
    private val uiLanguage: LanguageProvider
) : UseCase<SaveUserInfoUseCase.Params, PassportAccount>(coroutineDispatchers.io()) {
    data class Params(
        val environment: Environment2,
        val locationId: Long,
        val masterToken: MasterToken,
        // 0 means no social code
        val socialCode: Int,
        val analyticsFromValue: AnalyticsFromValue,
    ) {
        /**
         * Maps a nullable SocialCode to ordinal + 1, so an ordinal of 2 gives 3 and null gives 0,
         * keeping ordinal 0 distinct from "no code".
         */
        constructor(
            environment: Environment2,
            neoPhonishId: Long,
            masterToken: MasterToken,
            authorizationProviderCode: SocialCode?,
            analyticsFrom: AnalyticsFromValue,
        ) : this(environment, neoPhonishId, masterToken, authorizationProviderCode?.let { it.ordinal + 1 } ?: 0, analyticsFrom)

        /**
         * Folds the fields with multiplier 31, hashing socialCode through its SocialCodes name,
         * with 0 contributing 0.
         */
        override fun hashCode(): Int {
            var result = environment.integer * 31
            result = (result + locationId.hashCode()) * 31
            result = (masterToken.hashCode() + result) * 31
            result = (result + if (socialCode == 0) 0 else SocialCodes.name(socialCode).hashCode()) * 31
            return analyticsFromValue.hashCode() + result
        }

        /**
         * Shows the social code by its SocialCodes name rather than its number.
         */
        override fun toString(): String =
            "Params(environment=$environment, locationId=$locationId, masterToken=$masterToken, socialCode=" +
                "${SocialCodes.name(socialCode)}, analyticsFromValue=$analyticsFromValue)"
    }

    override suspend fun run(params: Params): Result<PassportAccount> {
        // The UI locale's language goes into the request; the request's last argument is null.
        val language = uiLanguage.locale.language
        val request = GetAllUserInfoUseCase.Request(params.locationId, params.masterToken, params.environment, language, null)
        // Because the lambda is inline, this return leaves run itself and passes the failure on
        // unchanged.
        getAllUserInfoUseCase.invoke(request).onFailure {
            return Result.failure(it)
        }.onSuccess { allUserInfoResult ->
            val userInfo = allUserInfoResult.userInfo

            // The report is keyed by the uid as a string.
            tokenActionReporter.reportAnalyticsEvent(userInfo.uidValue.toString(), params.analyticsFromValue, params.locationId)

            var stash = Stash(emptyMap())
            // Only for alias type 12 does the stash get MAILISH_SOCIAL_CODE, holding the code's
            // SocialCodes value, or null when socialCode is 0.
            if (userInfo.aliasType == 12) {
                stash = stash.put(
                    StashKey.MAILISH_SOCIAL_CODE,
                    if (params.socialCode != 0) SocialCodes.value(params.socialCode) else null,
                    true
                )
            }

            // Prefers the master token returned with the user info and falls back to the one
            // passed in.
            val account = PassportAccount.create(
                params.environment,
                allUserInfoResult.masterToken ?: params.masterToken,
                userInfo,
                stash,
                null
            )

            // The client token is stored under the account uid before any upgrade status is added.
            databaseHelper.putClientTokens(account.uid, allUserInfoResult.clientToken)

            // When an upgrade status came back, its ordinal is added as a string to the same
            // stash; copy keeps the account's other fields.
            val finalAccount = allUserInfoResult.upgradeStatus?.let {
                account.copy(stash = stash.put(StashKey.UPGRADE_STATUS, it.ordinal.toString(), true))
            } ?: account
            return Result.success(finalAccount)
        }

        // if there are failure result is already returned inside @onFailure block
        error("never")
    }
}
