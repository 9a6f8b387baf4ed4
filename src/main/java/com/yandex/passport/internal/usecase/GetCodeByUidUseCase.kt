package com.yandex.passport.internal.usecase

import com.yandex.passport.internal.entities.ChildCode
import com.yandex.passport.internal.network.backend.requests.GetCodeByMasterTokenRequest
import javax.inject.Inject

/** Trades an account's master token for an authorization code ([ChildCode]) of its environment. */
internal class GetCodeByUidUseCase @Inject constructor(private val request: GetCodeByMasterTokenRequest) {

    suspend fun execute(params: GetCodeByMasterTokenRequest.Params): Result<Any?> =
        request.execute(params).map { ChildCode(it.expiresIn, params.environment, it.code) }
}
