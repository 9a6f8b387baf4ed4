/*
 * Checks whether two locally stored accounts are linked by sending both master tokens to the
 * backend and converting the reply into a LinkageState. performMethod runs the suspend lookup
 * through a blocking coroutine bridge and maps any failure through ExceptionMapper, with a
 * ServerErrorException of code 0 as the fallback.
 */
package com.yandex.passport.internal.methods.performer

import com.yandex.passport.internal.methods.ApiMethod
import com.yandex.passport.api.exception.MasterAccountNotFoundException
import com.yandex.passport.api.exception.ServerErrorException
import com.yandex.passport.common.util.CoroutineUtils
import com.yandex.passport.internal.core.accounts.AccountProvider
import com.yandex.passport.internal.credentials.MasterCredentials
import com.yandex.passport.internal.entities.Uid
import com.yandex.passport.internal.methods.ApiMethod.GetLinkageStateMethod
import com.yandex.passport.internal.network.backend.requests.CheckLinkageRequest
import com.yandex.passport.internal.network.backend.requests.CheckLinkageRequest.Params
import errors.ExceptionMapper

internal class CheckLinkagePerformer(
    private val checkLinkageRequest: CheckLinkageRequest,
    private val errorHandler: ExceptionMapper,
    private val accountsRetriever: AccountProvider,
    private val masterCredentialsProvider: MasterCredentials,
) : MethodPerformer {

    override fun performMethod(method: ApiMethod): Result<LinkageState> {
        // The cast sits outside the blocking block, so a wrong method type throws a
        // ClassCastException straight to the caller instead of becoming a failed Result.
        method as ApiMethod.GetLinkageStateMethod
        return CoroutineUtils.runBlockingResult {
            val uid = method.uidArgument.value
            val otherUid = method.otherUidArgument.value
            checkLinkage(uid, otherUid)
        }.recoverCatching {
            // recoverCatching turns this throw into a failed Result holding the mapped exception;
            // a null message becomes the text "null" through toString.
            throw errorHandler.wrap(it, null, null, null, null, ServerErrorException(it.message.toString(), 0))
        }
    }

    private suspend fun checkLinkage(uid: Uid, otherUid: Uid): Result<LinkageState> {
        val accounts = accountsRetriever.getAccount()
        // Both uids must resolve in the same account snapshot, and each missing one throws with
        // its own uid.
        val account = accounts.getAccount(uid) ?: throw MasterAccountNotFoundException(uid)
        val otherAccount = accounts.getAccount(otherUid) ?: throw MasterAccountNotFoundException(otherUid)
        val token = account.masterToken.getValue()
        val otherToken = otherAccount.masterToken.getValue()
        // The timestamp, environment and client credentials come from the first account only, so
        // the other account's environment is never consulted.
        val clientTimestamp = account.clientTimestamp()
        val environment = account.uid.environment
        val clientCredentials = masterCredentialsProvider.forEnvironment(environment)
        return checkLinkageRequest.execute(
            Params(
                token = token,
                otherToken = otherToken,
                clientTimestamp = clientTimestamp,
                clientCredentials = clientCredentials,
                environment = environment,
            )
        ).map { it.toLinkageState() }
    }
}
