package com.yandex.passport.internal.methods.performer

import com.yandex.passport.common.util.CoroutineUtils
import com.yandex.passport.internal.methods.ApiMethod
import com.yandex.passport.internal.usecase.SetCurrentAccountUseCase

/** Answers SetCurrentAccount: makes the stored account with the method's uid the current one. */
class SetCurrentAccountPerformer(private val setCurrentAccountUseCase: SetCurrentAccountUseCase) : MethodPerformer {
    override fun performMethod(method: ApiMethod): Any? {
        val uid = (method as ApiMethod.SetCurrentAccountMethod).uidArgument.value
        // Blocks the calling thread until the use case finishes.
        return CoroutineUtils.blockingGet { setCurrentAccountUseCase.execute(uid) }
    }
}
