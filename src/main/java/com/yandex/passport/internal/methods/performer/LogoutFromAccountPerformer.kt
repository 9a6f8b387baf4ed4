/*
 * A legacy handler that logs out the uid's account through the context's logoutUseCase, blocking
 * until it finishes.
 */
package com.yandex.passport.internal.methods.performer

import com.yandex.passport.common.util.CoroutineUtils
import com.yandex.passport.internal.methods.ApiMethod
import com.yandex.passport.internal.provider.LegacyPerformerContext

/** Logs the account out (LogoutUseCase), as Logout does. */
internal object LogoutFromAccountPerformer : (LegacyPerformerContext, ApiMethod) -> Unit {
    override fun invoke(legacyPerformer: LegacyPerformerContext, method: ApiMethod) {
        val uid = (method as ApiMethod.LogoutFromAccountMethod).uid.value
        // getOrThrow rethrows the use case's failure; LegacyMethodPerformer's runCatching turns a
        // throw into the failed Result.
        CoroutineUtils.runBlocking { legacyPerformer.logoutUseCase.execute(uid) }.getOrThrow()
    }
}
