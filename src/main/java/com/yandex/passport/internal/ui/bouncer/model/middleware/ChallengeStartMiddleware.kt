package com.yandex.passport.internal.ui.bouncer.model.middleware

import com.yandex.passport.internal.ui.bouncer.model.Action
import com.yandex.passport.internal.ui.bouncer.model.BouncerAction
import com.yandex.passport.internal.ui.bouncer.model.BouncerError
import com.yandex.passport.internal.ui.bouncer.model.BouncerWish
import com.yandex.passport.internal.ui.challenge.ChallengeHelper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import mvi.Middleware

/**
 * Starts the check of an account: the current account, unforced, needs none, and the route goes on
 * past it (the account list, or the screen the request asks for); any other account, or a forced
 * check, opens the check page, signed in with that account.
 */
internal class ChallengeStartMiddleware(
    private val challengeHelper: ChallengeHelper,
) : Middleware<BouncerAction> {

    override fun accept(actions: Flow<BouncerAction>): Flow<BouncerAction> =
        actions.filterIsInstance<BouncerWish.Challenge>().map { challenge(it) }

    private suspend fun challenge(challenge: BouncerWish.Challenge): BouncerAction {
        if (!challenge.forceChallenge && challenge.uid == challengeHelper.currentUid()) {
            return BouncerAction.ChallengeNotNeeded(challenge.data)
        }
        val webCase = challengeHelper.webCase(challenge.uid)
            ?: return Action.Failed(BouncerError.Thrown(IllegalStateException("challenge page: no signed-in URL for the account")))
        return Action.CheckConnection(challenge.data.properties, challenge.uid, webCase)
    }
}
