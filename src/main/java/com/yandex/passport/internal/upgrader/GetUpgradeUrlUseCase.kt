package com.yandex.passport.internal.upgrader

import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.common.url.Url
import com.yandex.passport.internal.account.MasterAccount
import com.yandex.passport.internal.ui.challenge.delete.DeleteForeverWebCaseFactory
import domain.UseCase
import status.UpgradeStatusUtils

/**
 * The frontend's page that upgrades (completes) an account, opened signed in with it (an
 * authorization URL) and coming back to the frontend's finish URL; null when the account needs no
 * upgrade: its stored upgrade status, else the backend's ([AccountUpgradeStatusUseCase]), says
 * neither needed nor required, and the upgrade is not [Params.force]d.
 */
internal class GetUpgradeUrlUseCase(
    coroutineDispatchers: CoroutineDispatchers,
    private val accountUpgradeStatusUseCase: AccountUpgradeStatusUseCase,
    private val signedPages: DeleteForeverWebCaseFactory,
) : UseCase<GetUpgradeUrlUseCase.Params, Url?>(coroutineDispatchers.io) {

    data class Params(val account: MasterAccount, val force: Boolean)

    override suspend fun run(params: Params): Result<Url?> = runCatching {
        val uid = params.account.uid
        if (!params.force) {
            val status = params.account.upgradeStatus
                ?: accountUpgradeStatusUseCase.execute(AccountUpgradeStatusUseCase.Params(uid, UpgradeMode.REGULAR)).getOrThrow()
            if (!UpgradeStatusUtils.isUpgradeRequired(status)) return@runCatching null
        }
        signedPages.signedUrl(uid, UPGRADE_PATH).getOrThrow()
    }

    private companion object {
        const val UPGRADE_PATH = "profile/upgrade"
    }
}
