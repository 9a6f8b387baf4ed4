package com.yandex.passport.internal.methods.performer

import com.yandex.passport.common.util.CoroutineUtils
import com.yandex.passport.internal.methods.ApiMethod
import com.yandex.passport.internal.usecase.LogoutUseCase
import javax.inject.Inject

/** Answers Logout: the account's client token dropped and no account current any more (LogoutUseCase). */
internal class LogoutPerformer @Inject constructor(private val logoutUseCase: LogoutUseCase) : MethodPerformer {
    override fun performMethod(method: ApiMethod): Any {
        val uid = (method as ApiMethod.LogoutMethod).uid.value
        // Blocks the calling thread until the use case finishes.
        return CoroutineUtils.blockingGet { logoutUseCase.execute(uid) }
    }
}
