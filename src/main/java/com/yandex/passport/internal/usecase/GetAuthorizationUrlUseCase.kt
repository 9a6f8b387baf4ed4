package com.yandex.passport.internal.usecase

import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.common.url.Url
import com.yandex.passport.internal.entities.Uid
import com.yandex.passport.internal.helper.PersonProfileHelper
import com.yandex.passport.internal.properties.AuthProperties
import domain.UseCase
import java.util.Locale

/**
 * The URL that signs the web session in with the account [GetAuthorizationUrlRequest.accountUid]
 * and then opens [GetAuthorizationUrlRequest.url] (PersonProfileHelper.getAuthorizationUrl: a track
 * made from the account's master token). Runs on the IO dispatcher.
 */
class GetAuthorizationUrlUseCase(
    coroutineDispatchers: CoroutineDispatchers,
    private val personProfileHelper: PersonProfileHelper,
) : UseCase<GetAuthorizationUrlUseCase.GetAuthorizationUrlRequest, Url>(coroutineDispatchers.io) {

    data class GetAuthorizationUrlRequest(
        val accountUid: Uid,
        val locale: Locale?,
        val url: String,
    )

    override suspend fun run(params: GetAuthorizationUrlRequest): Result<Url> = runCatching {
        val properties = AuthProperties(params.accountUid, params.url, null, params.locale, emptyMap())
        Url.fromUri(personProfileHelper.getAuthorizationUrl(properties))
    }
}
