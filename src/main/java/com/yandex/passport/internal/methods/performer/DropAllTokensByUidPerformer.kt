package com.yandex.passport.internal.methods.performer

import com.yandex.passport.internal.core.accounts.AccountProvider
import com.yandex.passport.internal.core.tokens.TokenDropper
import com.yandex.passport.internal.methods.ApiMethod
import javax.inject.Inject

/**
 * Answers DropAllTokensByUid: the client tokens of the stored account with the method's uid are
 * dropped; an unknown uid fails with MasterAccountNotFoundException.
 */
internal class DropAllTokensByUidPerformer @Inject constructor(
    private val accountsRetriever: AccountProvider,
    private val clientTokenDroppingInteractor: TokenDropper,
) : MethodPerformer {
    override fun performMethod(method: ApiMethod): Any? {
        val uid = (method as ApiMethod.DropAllTokensByUidMethod).uid.value
        return runCatching { clientTokenDroppingInteractor.dropClientToken(accountsRetriever.getAccount(uid)) }
    }
}
