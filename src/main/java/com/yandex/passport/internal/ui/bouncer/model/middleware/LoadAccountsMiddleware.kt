package com.yandex.passport.internal.ui.bouncer.model.middleware

import com.yandex.passport.internal.core.accounts.AccountProvider
import com.yandex.passport.internal.ui.bouncer.model.AccountItem
import com.yandex.passport.internal.ui.bouncer.model.Action
import com.yandex.passport.internal.ui.bouncer.model.BouncerAction
import com.yandex.passport.internal.ui.bouncer.model.BouncerData
import com.yandex.passport.internal.ui.bouncer.model.BouncerError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import mvi.Middleware

/**
 * Reads the device's accounts that the login request's filter admits (off the main thread) and
 * hands them on to be sorted; the account [com.yandex.passport.internal.properties.LoginProperties.selectedUid]
 * names is the selected one.
 */
internal class LoadAccountsMiddleware(
    private val accountsRetriever: AccountProvider,
) : Middleware<BouncerAction> {

    override fun accept(actions: Flow<BouncerAction>): Flow<BouncerAction> =
        actions.filterIsInstance<BouncerAction.LoadAccounts>().map { load(it) }

    private suspend fun load(action: BouncerAction.LoadAccounts): BouncerAction = runCatching {
        val properties = checkNotNull(action.loginProperties) { "no login properties" }
        val snapshot = withContext(Dispatchers.IO) { accountsRetriever.getAccount() }
        val accounts = properties.filter.filter(snapshot.accounts)
        BouncerAction.SortAccounts(
            BouncerData(
                properties = properties,
                accounts = accounts.map { AccountItem.Account(it, emptyList()) },
                childInfoAccounts = emptyList(),
                selectedAccount = properties.selectedUid?.let { snapshot.findByUid(it) },
                reloginAccount = null,
                allowBack = true,
                isRelogin = false,
                isAccountChangeAllowed = true,
            )
        )
    }.getOrElse { Action.Failed(BouncerError.Thrown(it)) }
}
