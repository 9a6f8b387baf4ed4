/*
 * Revokes a master token on the backend and reports the outcome. Client credentials come either
 * from MasterCredentials for a known client id or from SetCurrentAccountMiddleware for an Android
 * account, in both cases for the uid's environment. Those credentials, the environment and the raw
 * token value form the revoke request. Success and failure each produce a report event carrying
 * the token, the place's log name and the uid, and the request result is returned as it is. The
 * work runs on the IO dispatcher given to UseCase.
 */
package com.yandex.passport.internal.usecase

import android.accounts.Account
import com.yandex.passport.common.account.MasterToken
import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.internal.credentials.ClientCredentials
import com.yandex.passport.internal.credentials.MasterCredentials
import com.yandex.passport.internal.entities.Uid
import com.yandex.passport.internal.network.backend.requests.RevokeMasterTokenRequest
import com.yandex.passport.internal.report.BouncerReportParam
import com.yandex.passport.internal.report.MasterTokenReportParam
import com.yandex.passport.internal.report.ReportEvent
import com.yandex.passport.internal.report.ThrowableMessageReportParam
import com.yandex.passport.internal.report.reporters.ClientReporter
import com.yandex.passport.internal.report.reporters.RevokePlace
import domain.UseCase
import logging.LogLevel
import logging.Logger

internal class RevokeMasterTokenUseCase(
    coroutineDispatchers: CoroutineDispatchers,
    private val revokeMasterTokenRequest: RevokeMasterTokenRequest,
    private val tryGetMasterCredentialsByAccount: SetCurrentAccountMiddleware,
    private val masterCredentialsProvider: MasterCredentials,
    private val tokenActionReporter: ClientReporter
) : UseCase<RevokeMasterTokenUseCase.Params, Unit>(coroutineDispatchers.io) {

    /**
     * This entry accepts only the account-based mode. The known-client-id mode is reachable only
     * through run with a full Params.
     */
    suspend fun revokeMasterToken(masterToken: MasterToken, revokeMode: RevokeMode.ByAccount, uid: Uid, revokePlace: RevokePlace): Result<Unit> {
        return run(Params(masterToken, revokeMode, uid, revokePlace))
    }

    override suspend fun run(params: Params): Result<Unit> = performRevoke(params)

    private suspend fun performRevoke(
        params: Params,
    ): Result<Unit> {
        val uid = params.uid
        val masterToken = params.masterToken.value
        val place = params.revokePlace

        // The branch is chosen by the mode's runtime type, and because RevokeMode is sealed this
        // when must stay exhaustive, so any new subclass needs its own branch yielding
        // ClientCredentials.
        val masterCredentials: ClientCredentials = when (params.revokeMode) {
            is RevokeMode.ByKnownClientId -> {
                masterCredentialsProvider.getMasterCredentials(uid.environment, params.revokeMode.clientId)
            }

            is RevokeMode.ByAccount -> {
                tryGetMasterCredentialsByAccount.run(
                    SetCurrentAccountMiddleware.Params(
                        params.revokeMode.account,
                        uid.environment
                    )
                )
            }
        }

        val result = revokeMasterTokenRequest.run(
            RevokeMasterTokenRequest.Params(
                environment = uid.environment,
                clientId = masterCredentials.clientId,
                clientSecret = masterCredentials.clientSecret,
                masterToken = masterToken
            )
        )

        // Exactly one branch runs, since a Result is either a success or a failure. Both branches
        // report the same token, place and uid params, and only the failure branch adds the
        // exception message.
        when {
            result.isSuccess -> {
                tokenActionReporter.report(
                    ReportEvent.TokenRevoked.INSTANCE,
                    MasterTokenReportParam(masterToken, 1),
                    BouncerReportParam(place.logName, 2),
                    MasterTokenReportParam(uid.value)
                )
                if (Logger.controller.isEnabled()) {
                    Logger.log(LogLevel.DEBUG, null, place.logName)
                }
            }
            result.isFailure -> {
                // exceptionOrNull() is non-null in this branch because isFailure holds, so the !!
                // cannot throw.
                tokenActionReporter.report(
                    ReportEvent.TokenRevokeFailed.INSTANCE,
                    MasterTokenReportParam(masterToken, 1),
                    BouncerReportParam(place.logName, 2),
                    MasterTokenReportParam(uid.value),
                    ThrowableMessageReportParam(result.exceptionOrNull()!!)
                )
                if (Logger.controller.isEnabled()) {
                    Logger.log(LogLevel.DEBUG, null, place.logName)
                }
            }
        }

        // Reporting and logging finish before the caller receives the request result.
        return result
    }

    data class Params(
        val masterToken: MasterToken,
        val revokeMode: RevokeMode,
        val uid: Uid,
        val revokePlace: RevokePlace
    )

    /**
     * Selects how client credentials are found: by Android account through the middleware, or by a
     * client id looked up in MasterCredentials.
     */
    sealed class RevokeMode {
        data class ByAccount(val account: Account) : RevokeMode()
        data class ByKnownClientId(val clientId: String) : RevokeMode()
    }
}
