package com.yandex.passport.internal.network.response

import com.yandex.passport.common.account.MasterToken
import com.yandex.passport.internal.entities.AccountRecord
import com.yandex.passport.internal.entities.ClientToken
import com.yandex.passport.internal.entities.UserInfo

/**
 * What a successful authorization gives: the master token, the account's user info and, when a
 * client token came with it, the client token record.
 */
data class AuthorizeResponse(
    val masterToken: MasterToken,
    val userInfo: UserInfo,
    val accountRecord: AccountRecord?,
) {
    /** The client token that came with the authorization, if any. */
    val result: ClientToken? get() = accountRecord?.let { ClientToken(it.value) }
}
