/*
 * Fetches the person profile of a locally stored account from the backend. The account is found by
 * uid, the backend client is chosen for that account's environment, and a request built from its
 * master token and the avatar flag is parsed by PersonProfileResponseParser. Failures are mapped
 * through ExceptionMapper with a ServerErrorException of code 0 as the fallback.
 */
package com.yandex.passport.internal.methods.performer

import com.yandex.passport.internal.methods.ApiMethod
import com.yandex.passport.api.exception.MasterAccountNotFoundException
import com.yandex.passport.api.exception.ServerErrorException
import com.yandex.passport.common.util.CoroutineUtils
import com.yandex.passport.internal.entities.PersonProfile
import com.yandex.passport.internal.entities.Uid
import com.yandex.passport.internal.helper.PersonProfileHelper
import com.yandex.passport.internal.methods.ApiMethod.GetPersonProfileMethod
import com.yandex.passport.internal.network.client.PersonProfileResponseParser
import com.yandex.passport.internal.network.requester.PersonProfileRequestBuilder
import errors.ExceptionMapper

internal class GetPersonProfilePerformer @javax.inject.Inject constructor(
    private val personProfileHelper: PersonProfileHelper,
    private val errorHandler: ExceptionMapper,
) : MethodPerformer {
    override fun performMethod(method: ApiMethod): Result<*> {
        method as ApiMethod.GetPersonProfileMethod
        return CoroutineUtils.runBlockingCatching { personProfileLookup(method) }
            .recoverCatching {
                // A null exception message is replaced here rather than turned into the text
                // "null" as in CheckLinkagePerformer.
                throw errorHandler.wrap(it, null, null, null, null, ServerErrorException(it.message ?: "", 0))
            }
    }

    private suspend fun personProfileLookup(method: GetPersonProfileMethod): PersonProfile {
        val uid: Uid = method.uidArgument.value
        val withAvatarUrl = method.withAvatarUrlArgument.value
        // An unknown uid throws MasterAccountNotFoundException before any network request is made.
        val account = personProfileHelper.accountsRetriever.getAccount().getAccount(uid)
            ?: throw MasterAccountNotFoundException(uid)
        val backendClient = personProfileHelper.clientChooser.getClient(account.uid.environment)
        val masterTokenValue = account.masterToken.getValue()
        return backendClient.execute(
            backendClient.requestFactory.createRequest(PersonProfileRequestBuilder(masterTokenValue, withAvatarUrl)),
            PersonProfileResponseParser,
        )
    }
}
