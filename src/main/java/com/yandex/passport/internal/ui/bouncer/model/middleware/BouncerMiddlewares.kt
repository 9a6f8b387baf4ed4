/*
 * Bundles the bouncer's twelve action-only middlewares, each a Middleware<BouncerAction>, so they
 * can be injected as one object and handed out together through asList. Unlike the actors in
 * CommonMiddlewares, these receive only the action stream and not the store state.
 */
package com.yandex.passport.internal.ui.bouncer.model.middleware

import com.yandex.passport.internal.ui.bouncer.model.BouncerAction
import mvi.Middleware

internal class BouncerMiddlewares(
    val loadAccounts: LoadAccountsMiddleware,
    val sortAccounts: SortAccountsMiddleware,
    val selectAccount: SelectAccountMiddleware,
    val selectChildMiddleware: SelectChildMiddleware,
    val showLogin: ShowMansionMiddleware,
    val startSloth: StartSlothMiddleware,
    val processFallbackResult: ProcessFallbackResultMiddleware,
    val challengeStart: ChallengeStartMiddleware,
    val challengeFinish: ChallengeFinishMiddleware,
    val setCurrentAccount: SetCurrentAccountMiddleware,
    val deleteBlockedMiddleware: DeleteAccountMiddleware,
    val checkConnectionMiddleware: CheckConnectionMiddleware
) {
    /**
     * Builds a new list on each call that holds all twelve constructor properties in declaration
     * order. A middleware added to the constructor must also be added here, or asList never
     * returns it.
     */
    fun asList(): List<Middleware<BouncerAction>> {
        return listOf(
            loadAccounts,
            sortAccounts,
            selectAccount,
            selectChildMiddleware,
            showLogin,
            startSloth,
            processFallbackResult,
            challengeStart,
            challengeFinish,
            setCurrentAccount,
            deleteBlockedMiddleware,
            checkConnectionMiddleware
        )
    }
}
