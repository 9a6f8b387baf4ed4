package com.yandex.passport.internal.provider

import android.net.Uri
import com.yandex.passport.common.util.CoroutineUtils
import com.yandex.passport.internal.core.accounts.AccountProvider
import com.yandex.passport.internal.entities.Uid
import com.yandex.passport.internal.network.backend.requests.CheckUriRequest
import javax.inject.Inject

/** Asks the backend whether [Uri]s may be opened with a stored account's session, waiting for the answer. */
class UriChecker @Inject constructor(
    private val accountsRetriever: AccountProvider,
    private val request: CheckUriRequest,
) {
    /** Throws MasterAccountNotFoundException when the account is not stored, or what the backend answered. */
    fun check(uid: Uid, uri: Uri): Boolean {
        val account = accountsRetriever.getAccount(uid)
        return CoroutineUtils.runBlocking {
            request.execute(CheckUriRequest.Params(uid.environment, account.masterToken, uri.toString()))
        }.getOrThrow().isValid
    }
}
