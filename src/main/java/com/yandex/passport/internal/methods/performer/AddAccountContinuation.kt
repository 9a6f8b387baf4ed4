/*
 * Turns an add-account call into a master-token authorization and wraps the authorized account, or
 * a mapped failure, in a Result.
 */
package com.yandex.passport.internal.methods.performer

import com.yandex.passport.api.exception.ServerErrorException
import com.yandex.passport.common.account.MasterToken
import com.yandex.passport.internal.methods.ApiMethod
import com.yandex.passport.internal.usecase.AuthorizeByMasterTokenUseCase

internal suspend fun addAccountContinuation(performer: AddAccountPerformer, method: ApiMethod.AddAccountMethod): Any? {
    val environment = method.environment
    // A null, empty or "-" token value becomes a MasterToken holding null.
    val masterToken = MasterToken(method.masterTokenValue.takeUnless { it.isNullOrEmpty() || it == "-" })
    val aliases = method.aliases.map { it.value }
    val params = AuthorizeByMasterTokenUseCase.Params(environment, masterToken, aliases)
    // On success the account is converted with toPassportAccount; any failure is rethrown through
    // the mapper, which recoverCatching keeps as a failed Result.
    val result = performer.authorizeByMasterTokenUseCase.execute(params).map { it.toPassportAccount() }
        .recoverCatching { throwable ->
            throw performer.exceptionMapper.map(
                throwable,
                fallbackException = ServerErrorException(throwable.localizedMessage, 0)
            )
        }
    return result
}
