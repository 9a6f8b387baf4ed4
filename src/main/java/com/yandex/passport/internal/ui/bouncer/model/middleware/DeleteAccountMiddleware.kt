/*
 * Turns each DeleteAccount action into exactly one DeleteAccountFinished action by finding the
 * account by uid and running the delete use case; any error becomes a Result.Failure instead of
 * being thrown.
 */
package com.yandex.passport.internal.ui.bouncer.model.middleware

import com.yandex.passport.api.exception.UnsupportedException
import com.yandex.passport.internal.core.accounts.AccountProvider
import com.yandex.passport.internal.ui.bouncer.model.BouncerAction
import com.yandex.passport.internal.ui.bouncer.model.Result
import com.yandex.passport.internal.usecase.DeleteAccountUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import mvi.Middleware

internal class DeleteAccountMiddleware(
    private val accountsRetriever: AccountProvider,
    private val deleteAccountUseCase: DeleteAccountUseCase
) : Middleware<BouncerAction> {

    override fun accept(actions: Flow<BouncerAction>): Flow<BouncerAction> {
        // Actions of other types are dropped here, so the output holds only DeleteAccountFinished
        // results, one per request, in arrival order.
        return actions.filterIsInstance<BouncerAction.DeleteAccount>().map { deleteAccount(it) }
    }

    private suspend fun deleteAccount(action: BouncerAction.DeleteAccount): BouncerAction.DeleteAccountFinished {
        // runCatching gathers all three failure cases (lookup errors, a missing account and the
        // use case's own failed result) into the same onFailure branch.
        return runCatching {
            // An unknown uid yields null here and is reported as UnsupportedException.
            val account = accountsRetriever.getAccount().findAccount(action.uid)
                ?: throw UnsupportedException()
            deleteAccountUseCase(account).getOrThrow()
        }
            .fold(
                onSuccess = { BouncerAction.DeleteAccountFinished(Result.Success) },
                onFailure = { BouncerAction.DeleteAccountFinished(Result.Failure(it)) }
            )
    }
}
