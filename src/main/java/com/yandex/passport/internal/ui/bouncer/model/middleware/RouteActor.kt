package com.yandex.passport.internal.ui.bouncer.model.middleware

import com.yandex.passport.internal.account.CurrentAccountManager
import com.yandex.passport.internal.ui.bouncer.model.AccountItem
import com.yandex.passport.internal.ui.bouncer.model.BouncerAction
import com.yandex.passport.internal.ui.bouncer.model.BouncerScreen
import com.yandex.passport.internal.ui.bouncer.model.BouncerStoreState
import com.yandex.passport.internal.ui.bouncer.model.BouncerWish
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.withContext
import mvi.Actor
import mvi.actWithState

/**
 * Where the loaded accounts lead: with a current account, its check (challenge); else the account
 * list, unless the request asks for another screen (an account to preselect, registration or
 * addition only); else the login screens with the accounts on offer. Without accounts it is always
 * the login screens.
 */
internal class RouteActor(
    private val currentAccountManager: CurrentAccountManager,
) : Actor<BouncerAction, BouncerStoreState> {

    override fun act(actions: Flow<BouncerAction>, state: StateFlow<BouncerStoreState>): Flow<BouncerAction> =
        actWithState(actions.filterIsInstance<BouncerWish.Route>(), state) { route, _ -> route(route) }

    private suspend fun route(route: BouncerWish.Route): BouncerAction {
        val data = route.data
        val properties = data.properties
        val accounts = data.accounts
        if (accounts.isNotEmpty()) {
            val currentUid = withContext(Dispatchers.IO) { currentAccountManager.currentAccount }?.uid
            if (currentUid != null) {
                return BouncerWish.Challenge(data, currentUid, false)
            }
            val hasAccountHint = data.selectedAccount != null
            if (!hasAccountHint && !properties.isRegistrationOnlyRequired && !properties.isAdditionOnlyRequired) {
                return BouncerWish.ShowAccounts(BouncerScreen.AccountList(properties, accounts))
            }
        }
        return BouncerWish.StartLogin(
            properties,
            accounts.filterIsInstance<AccountItem.Account>().map { it.account },
            data.selectedAccount,
            data.reloginAccount,
            data.allowBack,
            data.isRelogin,
            false,
        )
    }
}
