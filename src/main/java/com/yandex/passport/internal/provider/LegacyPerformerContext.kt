package com.yandex.passport.internal.provider

import android.content.Context
import com.yandex.passport.common.util.CoroutineUtils
import com.yandex.passport.internal.account.MasterAccount
import com.yandex.passport.internal.analytics.EventReporter
import com.yandex.passport.internal.core.accounts.AccountProvider
import com.yandex.passport.internal.core.accounts.AccountsUpdater
import com.yandex.passport.internal.core.linkage.LinkagePerformer
import com.yandex.passport.internal.helper.PersonProfileHelper
import com.yandex.passport.internal.push.NotificationHelper
import com.yandex.passport.internal.stash.StashUpdater
import com.yandex.passport.internal.storage.AccountStorage
import com.yandex.passport.internal.usecase.DeleteAccountUseCase
import com.yandex.passport.internal.usecase.LogoutUseCase
import com.yandex.passport.internal.util.DebugInfoUtil
import javax.inject.Inject
import logging.Logger

/**
 * What the legacy handlers (functions of this context and the method, run through
 * LegacyMethodPerformer) share: the account storage, its removal, the authorization URLs, the SDK's stored flags, the debug info, the profile, the analytics reporter, the accounts' stash and their updater, their linkage, the URI check and the logout. Holds only the members of the
 * handlers that are in the build.
 */
class LegacyPerformerContext @Inject constructor(
    val accountsRetriever: AccountProvider,
    val accountAuthRemover: AccountAuthRemover,
    val authorizationUrlReporter: PersonProfileHelper,
    val accountStorage: AccountStorage,
    val storage: AccountStorage,
    val debugInfoUtil: DebugInfoUtil,
    val userUpdater: PersonProfileHelper,
    val eventReporter: EventReporter,
    val stash: StashUpdater,
    /** The SDK's context for push handling, and the handler the parsed push messages go to. */
    val pushContext: Context,
    val pushSink: NotificationHelper,
    val accountsUpdater: AccountsUpdater,
    /** Forced linkage of two accounts (LegacyAccountUpdatePerformer) and the URI check (CheckUriLambda). */
    val linkagePerformer: LinkagePerformer,
    val uriChecker: UriChecker,
    /** The logout of one account (LogoutFromAccountPerformer). */
    val logoutUseCase: LogoutUseCase,
) {
    /** What the instance-id token refresh reads (LegacyClearLambda): the logging facade and its switch. */
    val clearable = Logger
}

/** Removes an account from the device (AccountManager and its client tokens), waiting until it is done. */
class AccountAuthRemover @Inject constructor(private val deleteAccountUseCase: DeleteAccountUseCase) {
    fun removeAccount(account: MasterAccount) {
        CoroutineUtils.runBlocking { deleteAccountUseCase.execute(account) }.getOrThrow()
    }
}
