package com.yandex.passport.internal.methods.performer

import com.yandex.passport.internal.methods.ApiMethod
import com.yandex.passport.internal.provider.MethodDispatcher
import dagger.Binds
import dagger.Module
import javax.inject.Inject

/**
 * Performs the account calls whose performers are in this build (GetCurrentAccount,
 * SetCurrentAccount); every other method is answered with a failure until [PerformerDispatcher]
 * (all the performers) comes in.
 */
class AccountMethodsDispatcher @Inject constructor(
    private val currentAccountPerformer: CurrentAccountPerformer,
    private val setCurrentAccountPerformer: SetCurrentAccountPerformer,
) : MethodDispatcher {
    override fun perform(method: ApiMethod): Result<Any?> {
        val performer: MethodPerformer = when (method) {
            is ApiMethod.GetCurrentAccountMethod -> currentAccountPerformer
            is ApiMethod.SetCurrentAccountMethod -> setCurrentAccountPerformer
            else -> return Result.failure(UnsupportedOperationException("No performer for ${method.javaClass.simpleName} in this build"))
        }
        return PerformMethodResultLogger(performer, method).invoke()
    }
}

/** Binds [AccountMethodsDispatcher] as the component's MethodDispatcher. */
@Module
interface AccountMethodsModule {
    @Binds
    fun bindMethodDispatcher(dispatcher: AccountMethodsDispatcher): MethodDispatcher
}
