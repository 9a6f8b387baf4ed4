package com.yandex.passport.internal.autologin

import com.yandex.passport.common.util.CoroutineUtils
import com.yandex.passport.internal.core.accounts.AccountProvider
import com.yandex.passport.internal.methods.ApiMethod
import com.yandex.passport.internal.methods.performer.MethodPerformer
import com.yandex.passport.internal.methods.performer.toPassportAccount
import javax.inject.Inject

/**
 * Answers TryAutoLogin: among the stored accounts that pass the properties' filter, the one
 * [AutoLoginUseCase] picks for the properties' mode, as the SDK's callers see it; none fails with
 * the use case's AutoLoginAccountNotFoundException.
 */
internal class AutoLoginPerformer @Inject constructor(
    private val accountsRetriever: AccountProvider,
    private val autoLoginUseCase: AutoLoginUseCase,
) : MethodPerformer {
    override fun performMethod(method: ApiMethod): Any? {
        val properties = (method as ApiMethod.TryAutoLoginMethod).properties.value
        return CoroutineUtils.runBlockingResult {
            val accounts = properties.filter.filter(accountsRetriever.getAccount().accounts())
            autoLoginUseCase.execute(AutoLoginUseCase.Request(properties.mode, accounts)).map { it.toPassportAccount() }
        }
    }
}
