/*
 * Looks up the account for uid and returns the client token Result from GetClientTokenUseCase
 * unchanged.
 */
package com.yandex.passport.internal.methods.performer

import com.yandex.passport.api.exception.MasterAccountNotFoundException
import com.yandex.passport.internal.credentials.ClientCredentials
import com.yandex.passport.internal.entities.Uid
import com.yandex.passport.internal.usecase.GetClientTokenUseCase
import logging.LogLevel
import logging.LogTag

/**
 * Получение клиентского токена.
 */
internal suspend fun getToken(performer: GetTokenPerformer, uid: Uid, credentials: ClientCredentials): Result<Any> {
    // The check avoids building the log string when the tag is disabled.
    if (LogTag.controller.isEnabled()) {
        LogTag.log(LogLevel.DEBUG, null, "getToken: uid=$uid")
    }

    // A missing account is thrown rather than returned as a failed Result.
    val account = performer.accountsRetriever.getAccount().get(uid) ?: throw MasterAccountNotFoundException(uid)
    return performer.getClientTokenUseCase(GetClientTokenUseCase.Params(account, credentials))
}
