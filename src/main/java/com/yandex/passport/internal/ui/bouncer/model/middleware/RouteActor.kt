package com.yandex.passport.internal.ui.bouncer.model.middleware

import com.yandex.passport.internal.account.CurrentAccountManager
import com.yandex.passport.internal.ui.bouncer.model.AccountItem
import com.yandex.passport.internal.ui.bouncer.model.BouncerAction
import com.yandex.passport.internal.ui.bouncer.model.BouncerScreen
import com.yandex.passport.internal.ui.bouncer.model.BouncerStoreState
import com.yandex.passport.internal.ui.bouncer.model.BouncerWish
import com.yandex.passport.internal.ui.bouncer.model.ChallengeState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.withContext
import mvi.Actor
import mvi.actWithState

/**
 * Where the loaded accounts lead (the body of RouteActActionContinuation): while the check of the
 * current account is not passed or not needed, a forced uid, else the current account (unless the
 * request skips it), goes to its check (challenge); else the account list, unless the request asks
 * for another screen (an account hint, registration or addition only, a bind-phone uid, an auth
 * parameter, a login target); else the login screens with the accounts on offer. A check found not
 * needed ([BouncerAction.ChallengeNotNeeded]) routes its data again past the current account. Without accounts
 * it is always the login screens. A relogin ([BouncerAction.StartRelogin]) opens the login screens
 * for its account.
 */
internal class RouteActor(
    private val currentAccountManager: CurrentAccountManager,
) : Actor<BouncerAction, BouncerStoreState> {

    override fun act(actions: Flow<BouncerAction>, state: StateFlow<BouncerStoreState>): Flow<BouncerAction> = merge(
        actWithState(actions.filterIsInstance<BouncerWish.Route>(), state) { route, current -> route(route, current) },
        actWithState(actions.filterIsInstance<BouncerAction.ChallengeNotNeeded>(), state) { notNeeded, current ->
            route(BouncerWish.Route(notNeeded.data), current.copy(challengeState = ChallengeState.NOT_NEEDED))
        },
        actWithState(actions.filterIsInstance<BouncerAction.StartRelogin>(), state) { relogin, current ->
            relogin(relogin, current)
        },
    )

    private suspend fun route(route: BouncerWish.Route, state: BouncerStoreState): BouncerAction {
        val data = route.data
        val properties = data.properties
        val accounts = data.accounts
        if (accounts.isNotEmpty()) {
            // Only some challenge states may go straight to the forced or current account.
            val checkCurrentAccount = when (state.challengeState) {
                ChallengeState.UNKNOWN, ChallengeState.REQUIRED, ChallengeState.DENIED -> true
                ChallengeState.PASSED, ChallengeState.NOT_NEEDED -> false
            }
            // A forced uid wins even when skipCurrentAccount is set or there is no current account.
            if (checkCurrentAccount &&
                ((currentAccount() != null && !properties.skipCurrentAccount) || properties.forcedUid != null)
            ) {
                properties.forcedUid?.let { return BouncerWish.Challenge(data, it, false) }
                // The current account is read a second time; gone by now, it is an Error.
                return currentAccount()?.uid?.let { BouncerWish.Challenge(data, it, false) }
                    ?: BouncerWish.Error("RouteActor", "Current account is missing", null)
            }
            // The login hint is the request's account hint; a bind-phone setup counts only with a uid.
            val hasAccountHint = data.selectedAccount != null || properties.loginHint != null
            if (!hasAccountHint && !properties.isRegistrationOnlyRequired && !properties.isAdditionOnlyRequired &&
                properties.bindPhoneProperties?.uid == null && properties.authParameters.value == null &&
                properties.loginTarget == null
            ) {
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

    private suspend fun currentAccount() = withContext(Dispatchers.IO) { currentAccountManager.currentAccount }

    /** The relogin of [relogin]'s account: the login screens for it (its uid the selected one). */
    private fun relogin(relogin: BouncerAction.StartRelogin, state: BouncerStoreState): BouncerAction {
        val data = state.bouncerParameters
        val properties = checkNotNull(data?.properties ?: state.loginProperties) { "no login properties" }
        return BouncerWish.StartLogin(
            properties.copy(selectedUid = relogin.account.uid),
            data?.accounts.orEmpty().filterIsInstance<AccountItem.Account>().map { it.account },
            relogin.account,
            relogin.account,
            data?.allowBack ?: true,
            true,
            false,
        )
    }
}
