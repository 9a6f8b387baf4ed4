/*
 * Answers an account-list request: it reads the stored accounts, keeps those that pass the
 * request's filter and returns them converted to passport accounts, wrapped in a Result.
 */
package com.yandex.passport.internal.methods.performer

import com.yandex.passport.internal.core.accounts.AccountProvider
import com.yandex.passport.internal.methods.ApiMethod
import com.yandex.passport.internal.properties.Properties
import javax.inject.Inject
import dagger.internal.Preconditions

internal class GetAccountsPerformer @Inject constructor(
    private val accountsRetriever: AccountProvider,
    private val properties: Properties,
) : MethodPerformer {

    override fun performMethod(method: ApiMethod): Result<Any> {
        // The cast sits outside the try, so a method of another type throws ClassCastException
        // instead of becoming a failed Result.
        val getAccountsListMethod = method as ApiMethod.GetAccountsListMethod
        val result = try {
            val accounts = accountsRetriever.getAccount().accounts()
            val filter = getAccountsListMethod.filter.value
            Preconditions.checkNotNull(properties)
            Result.success(
                filter
                    .filter(accounts)
                    .map { it.toPassportAccount() }
            )
        } catch (t: Throwable) {
            Result.failure(t)
        }
        return result
    }
}
