package com.yandex.passport.internal.methods.performer

import com.yandex.passport.internal.core.accounts.AccountProvider
import com.yandex.passport.internal.methods.ApiMethod
import com.yandex.passport.internal.provider.MethodDispatcher
import dagger.Binds
import dagger.Module
import javax.inject.Inject

/**
 * Performs the account calls whose performers are in this build: those backed by the account
 * storage alone (GetCurrentAccount, SetCurrentAccount, GetAccountByUid, GetLocationId). Every
 * other method is answered with a failure until [PerformerDispatcher] (PerformerLambda over all
 * the performers, most of which need the backend client) comes in and replaces this class.
 */
class AccountMethodsDispatcher @Inject constructor(
    private val currentAccountPerformer: CurrentAccountPerformer,
    private val setCurrentAccountPerformer: SetCurrentAccountPerformer,
    accountsRetriever: AccountProvider,
) : MethodDispatcher {
    private val getAccountByUidPerformer = AccountByUidPerformer(accountsRetriever)
    private val getLocationIdPerformer = GetAccountPerformer(accountsRetriever)

    override fun perform(method: ApiMethod): Result<Any?> {
        val performer: MethodPerformer = when (method) {
            is ApiMethod.GetCurrentAccountMethod -> currentAccountPerformer
            is ApiMethod.SetCurrentAccountMethod -> setCurrentAccountPerformer
            is ApiMethod.GetAccountByUidMethod -> getAccountByUidPerformer
            is ApiMethod.GetLocationIdMethod -> getLocationIdPerformer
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
