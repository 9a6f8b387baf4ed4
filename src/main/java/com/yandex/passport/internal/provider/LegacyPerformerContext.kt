package com.yandex.passport.internal.provider

import com.yandex.passport.common.util.CoroutineUtils
import com.yandex.passport.internal.account.MasterAccount
import com.yandex.passport.internal.core.accounts.AccountProvider
import com.yandex.passport.internal.helper.PersonProfileHelper
import com.yandex.passport.internal.usecase.DeleteAccountUseCase
import javax.inject.Inject

/**
 * What the legacy handlers (functions of this context and the method, run through
 * LegacyMethodPerformer) share: the account storage, its removal and the authorization URLs. Holds only the members of the
 * handlers that are in the build.
 */
class LegacyPerformerContext @Inject constructor(
    val accountsRetriever: AccountProvider,
    val accountAuthRemover: AccountAuthRemover,
    val authorizationUrlReporter: PersonProfileHelper,
)

/** Removes an account from the device (AccountManager and its client tokens), waiting until it is done. */
class AccountAuthRemover @Inject constructor(private val deleteAccountUseCase: DeleteAccountUseCase) {
    fun removeAccount(account: MasterAccount) {
        CoroutineUtils.runBlocking { deleteAccountUseCase.execute(account) }.getOrThrow()
    }
}
