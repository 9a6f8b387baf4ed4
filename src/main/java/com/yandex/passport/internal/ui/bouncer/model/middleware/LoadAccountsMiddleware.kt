/*
 * Handles each BouncerAction.LoadAccounts. Its login properties go to the account loader, and the
 * relevant accounts it returns become plain account rows. These are wrapped in a BouncerData and
 * passed on as SortAccounts for ordering. That data starts with no child rows and no relogin
 * account, allows going back and allows changing the account.
 */
package com.yandex.passport.internal.ui.bouncer.model.middleware

import com.yandex.passport.internal.ui.bouncer.model.AccountItem
import com.yandex.passport.internal.ui.bouncer.model.Action
import com.yandex.passport.internal.ui.bouncer.model.BouncerAction
import com.yandex.passport.internal.ui.bouncer.model.BouncerData
import com.yandex.passport.internal.ui.bouncer.model.BouncerError
import com.yandex.passport.internal.usecase.LoadAccountsUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import mvi.Middleware

/**
 * Reads the device's accounts that the login request admits ([LoadAccountsUseCase]) and hands them
 * on to be sorted; the account [com.yandex.passport.internal.properties.LoginProperties.selectedUid]
 * names is the selected one.
 */
internal class LoadAccountsMiddleware(
    private val loadAccountsUseCase: LoadAccountsUseCase,
) : Middleware<BouncerAction> {

    /**
     * Each load yields exactly one action, in arrival order; map finishes one load before taking
     * the next.
     */
    override fun accept(actions: Flow<BouncerAction>): Flow<BouncerAction> =
        actions.filterIsInstance<BouncerAction.LoadAccounts>().map { load(it) }

    /**
     * runCatching turns any throwable into Action.Failed, so a failed load does not end the action
     * flow.
     */
    private suspend fun load(action: BouncerAction.LoadAccounts): BouncerAction = runCatching {
        // Missing properties throw here with this message and become Action.Failed before the
        // loader is called.
        val properties = checkNotNull(action.loginProperties) { "no login properties" }
        val loaded = loadAccountsUseCase.execute(properties)
        // The selected account is looked up in the whole snapshot rather than in the relevant
        // list; without selectedUid there is none.
        val snapshot = loaded.accountsSnapshot
        val accounts = loaded.relevantAccounts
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
