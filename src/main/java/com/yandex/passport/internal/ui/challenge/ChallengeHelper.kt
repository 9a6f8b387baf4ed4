package com.yandex.passport.internal.ui.challenge

import com.yandex.passport.internal.account.CurrentAccountManager
import com.yandex.passport.internal.entities.Uid
import com.yandex.passport.internal.ui.challenge.delete.DeleteForeverWebCaseFactory
import com.yandex.passport.internal.ui.common.web.WebCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Shared by the challenged screens' models ([BaseChallengeModel]) and the bouncer's challenge start
 * (ChallengeStartMiddleware): the current account, which needs no check page, and the check page
 * of an account ([webCase]).
 */
internal class ChallengeHelper(
    private val currentAccountManager: CurrentAccountManager,
    private val webCaseFactory: DeleteForeverWebCaseFactory,
) {

    suspend fun currentUid(): Uid? = withContext(Dispatchers.IO) { currentAccountManager.currentAccount }?.uid

    /** The check page of [uid], signed in with it (passed unless it finishes with status=cancel); null without a signed-in URL. */
    suspend fun webCase(uid: Uid): WebCase<Boolean>? =
        webCaseFactory.create(uid, DeleteForeverWebCaseFactory.AUTH_URL_TIMEOUT_MS, PAGE_PATH)

    companion object {
        /** The frontend's page that checks the signed-in account. */
        const val PAGE_PATH = "auth/challenge"
    }
}
