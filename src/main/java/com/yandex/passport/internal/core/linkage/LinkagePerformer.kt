package com.yandex.passport.internal.core.linkage

import com.yandex.passport.common.util.CoroutineUtils
import com.yandex.passport.internal.core.accounts.AccountProvider
import com.yandex.passport.internal.entities.Uid
import com.yandex.passport.internal.network.backend.requests.PerformLinkageRequest
import javax.inject.Inject

/** Links two accounts stored on the device on the backend, waiting until it is done. */
class LinkagePerformer @Inject constructor(
    private val accountsRetriever: AccountProvider,
    private val request: PerformLinkageRequest,
) {
    /** Throws MasterAccountNotFoundException when either account is not stored, or what the backend answered. */
    fun performLinkageForce(uid: Uid, otherUid: Uid) {
        val account = accountsRetriever.getAccount(uid)
        val otherAccount = accountsRetriever.getAccount(otherUid)
        CoroutineUtils.runBlocking {
            request.execute(PerformLinkageRequest.Params(uid.environment, account.masterToken, otherAccount.masterToken))
        }.getOrThrow()
    }
}
