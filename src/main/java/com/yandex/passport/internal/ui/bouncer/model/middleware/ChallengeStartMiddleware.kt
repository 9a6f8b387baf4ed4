package com.yandex.passport.internal.ui.bouncer.model.middleware

import com.yandex.passport.internal.account.CurrentAccountManager
import com.yandex.passport.internal.ui.bouncer.model.Action
import com.yandex.passport.internal.ui.bouncer.model.BouncerAction
import com.yandex.passport.internal.ui.bouncer.model.BouncerWish
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import mvi.Middleware

/**
 * Starts the check of an account: the current account, unforced, needs none, and the route goes on
 * past it (the account list, or the screen the request asks for); any other account, or a forced
 * check, opens the check page.
 */
internal class ChallengeStartMiddleware(
    private val currentAccountManager: CurrentAccountManager,
) : Middleware<BouncerAction> {

    override fun accept(actions: Flow<BouncerAction>): Flow<BouncerAction> =
        actions.filterIsInstance<BouncerWish.Challenge>().map { challenge(it) }

    private suspend fun challenge(challenge: BouncerWish.Challenge): BouncerAction {
        val currentUid = withContext(Dispatchers.IO) { currentAccountManager.currentAccount }?.uid
        return if (!challenge.forceChallenge && challenge.uid == currentUid) {
            BouncerAction.ChallengeNotNeeded(challenge.data)
        } else {
            Action.CheckConnection(challenge.data.properties)
        }
    }
}
