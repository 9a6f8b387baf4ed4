package com.yandex.passport.internal.usecase

import com.yandex.passport.api.PassportMode
import com.yandex.passport.common.account.MasterToken
import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.internal.Environment
import com.yandex.passport.internal.entities.AccountRecord
import com.yandex.passport.internal.entities.UserInfo
import com.yandex.passport.internal.network.client.ClientChooser
import domain.UseCase
import javax.inject.Inject

/**
 * Fetches what the backend knows of the account of a master token: its user info, and, where the
 * reply has them, a renewed master token, a client token and the upgrade status. The account
 * short info reply carries only the user info, so the other three are null here.
 */
class GetAllUserInfoUseCase @Inject constructor(
    coroutineDispatchers: CoroutineDispatchers,
    private val clientChooser: ClientChooser,
) : UseCase<GetAllUserInfoUseCase.Request, GetAllUserInfoUseCase.Result>(coroutineDispatchers.io) {

    /**
     * [eTag] is the ETag of the user info the caller already has (null if none); the short info
     * request always asks for the full reply.
     */
    data class Request(
        val locationId: Long,
        val masterToken: MasterToken,
        val environment: Environment,
        val language: String,
        val eTag: String?,
    )

    data class Result(
        val userInfo: UserInfo,
        val masterToken: MasterToken?,
        val clientToken: AccountRecord?,
        val upgradeStatus: PassportMode?,
    )

    override suspend fun run(params: Request): kotlin.Result<Result> {
        val userInfo = clientChooser.getBackendClient(params.environment).getUserInfo(params.masterToken)
        return kotlin.Result.success(Result(userInfo, null, null, null))
    }
}
