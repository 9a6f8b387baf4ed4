/*
 * Answers each ReloginAction with a StartRelogin action for the current account.
 * ReloginActionFilter narrows the actions and actWithState pairs each one with the store state.
 * The environment comes from the injected Properties filter and the allowed environments come from
 * the state. The two helper functions below decide whether the account may also be confirmed
 * through a track.
 */
package com.yandex.passport.internal.ui.bouncer.model.middleware

import com.yandex.passport.internal.Environment
import com.yandex.passport.internal.account.MasterAccount
import com.yandex.passport.internal.core.accounts.AccountProvider
import com.yandex.passport.internal.flags.FlagRepository
import com.yandex.passport.internal.properties.Properties
import com.yandex.passport.internal.ui.bouncer.model.BouncerAction
import com.yandex.passport.internal.ui.bouncer.model.BouncerStoreState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import mvi.Actor
import mvi.actWithState

internal class ReloginActor(
    private val properties: Properties,
    private val accountsRetriever: AccountProvider,
    private val flagsRepository: FlagRepository
) : Actor<BouncerAction, BouncerStoreState> {

    override fun act(
        actions: Flow<BouncerAction>,
        state: StateFlow<BouncerStoreState>
    ): Flow<BouncerAction> = actWithState(
        flow<BouncerAction.ReloginAction> { actions.collect(ReloginActionFilter(this)) },
        state
    ) { act: BouncerAction.ReloginAction, currentState: BouncerStoreState ->
        val environment = properties.filter.environment
        // Accounts are retrieved anew for every relogin action rather than taken from the store
        // state.
        val accounts = accountsRetriever.retrieve()
        val suggestedLanguage = act.uiLanguage
        // True only when the environment is in the state's allowed set and the current account has
        // a non-empty master token. The "== true" check turns a missing current account into
        // false. Example: an environment outside the allowed set gives false without checking the
        // account.
        val canReauthByTrack = if (canValidateViaTrack(currentState.allowedEnvironments, environment, flagsRepository)) {
            accounts.current?.shouldInvalidationAllowed(act.uiLanguage) == true
        } else false

        // requireNotNull throws IllegalArgumentException when there is no current account, so this
        // actor expects one to exist whenever a relogin is requested.
        BouncerAction.StartRelogin(
            requireNotNull(accounts.current),
            environment,
            suggestedLanguage,
            canReauthByTrack
        )
    }
}

/**
 * Whether an account of [environment] may be confirmed through a track (another signed-in device):
 * only in the environments the login allows.
 */
internal fun canValidateViaTrack(
    allowedEnvironments: Set<Environment>,
    environment: Environment,
    @Suppress("UNUSED_PARAMETER") flagsRepository: FlagRepository,
): Boolean = environment in allowedEnvironments

/** A track can confirm this account only when it holds a master token to authorize the track with. */
@Suppress("UNUSED_PARAMETER")
internal fun MasterAccount.shouldInvalidationAllowed(uiLanguage: String?): Boolean = !masterToken.isEmpty
