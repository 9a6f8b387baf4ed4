/*
 * Finds a stored account by uid and asks the backend for its upgrade status in the given mode,
 * using the account's master token. The answer is parsed into a PassportMode, its ordinal is
 * written to the account's stash, and the mode is returned. runCatching turns every failure into a
 * failed Result.
 */
package com.yandex.passport.internal.upgrader

import com.yandex.passport.api.PassportMode
import com.yandex.passport.api.exception.MasterAccountNotFoundException
import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.internal.core.accounts.AccountProvider
import com.yandex.passport.internal.entities.Uid
import com.yandex.passport.internal.network.backend.requests.GetUpgradeStatusRequest
import com.yandex.passport.internal.stash.StashKey
import com.yandex.passport.internal.stash.StashUpdater
import domain.UseCase
import javax.inject.Inject

/**
 * The upgrade status of a stored account, asked from the backend in [Params.mode]; the answer is
 * kept in the account's stash (as its ordinal), where the status check reads it.
 */
class AccountUpgradeStatusUseCase @Inject constructor(
    coroutineDispatchers: CoroutineDispatchers,
    private val accountsRetriever: AccountProvider,
    private val request: GetUpgradeStatusRequest,
    private val stashUpdater: StashUpdater,
) : UseCase<AccountUpgradeStatusUseCase.Params, PassportMode>(coroutineDispatchers.io) {

    data class Params(val uid: Uid, val mode: UpgradeMode)

    override suspend fun run(params: Params): Result<PassportMode> = runCatching {
        /**
         * An unknown uid ends as a failed Result carrying MasterAccountNotFoundException.
         */
        val account = accountsRetriever.getAccount().findByUid(params.uid) ?: throw MasterAccountNotFoundException(params.uid)
        /**
         * The mode is sent lowercased, so REGULAR becomes "regular".
         */
        val response = request.execute(
            GetUpgradeStatusRequest.Params(account.uid.environment, account.masterToken, params.mode.name.lowercase())
        ).getOrThrow()
        /**
         * An unrecognized status string makes valueOf throw, and nothing is stashed.
         */
        val status = PassportMode.valueOf(response.upgradeStatus.uppercase())
        /**
         * Stored as the ordinal, so reordering PassportMode changes what the saved values mean.
         */
        stashUpdater.setStashValue(listOf(account), StashKey.UPGRADE_STATUS, status.ordinal.toString())
        status
    }
}
