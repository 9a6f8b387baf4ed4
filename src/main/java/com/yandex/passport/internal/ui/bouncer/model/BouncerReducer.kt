package com.yandex.passport.internal.ui.bouncer.model

import javax.inject.Inject

/**
 * The bouncer store's reducer: the state that follows [BouncerStoreState] after an action. Actions
 * that only start work (use cases, routing) leave the state as it is; their answers change it.
 * The login start ([BouncerWish.StartLogin], [Action.ShowSloth]) is such an action: ShowMansionMiddleware
 * and StartSlothMiddleware answer it with the state to show.
 */
class BouncerReducer @Inject constructor() {

    fun reduce(state: BouncerStoreState, action: BouncerAction): BouncerStoreState = when (action) {
        is BouncerAction.LoadAccounts -> state.copy(
            loginProperties = action.loginProperties ?: state.loginProperties,
            uiState = BouncerState.Loading(false),
        )
        is BouncerWish.Route -> state.copy(bouncerParameters = action.data)
        is BouncerWish.Challenge -> state.copy(challengeState = ChallengeState.REQUIRED)
        is BouncerAction.ChallengeNotNeeded -> state.copy(challengeState = ChallengeState.NOT_NEEDED)
        is BouncerAction.ChallengeFinishAction -> state.copy(
            challengeState = if (action.isSuccess) ChallengeState.PASSED else ChallengeState.DENIED,
        )
        is BouncerWish.ShowAccounts -> state.copy(
            uiState = BouncerState.BouncerStateLoaded(action.screen.properties, action.screen.accounts),
        )
        is BouncerWish.Error -> state.copy(
            uiState = BouncerState.Error(
                BouncerError.Thrown(action.throwable ?: IllegalStateException("${action.tag}: ${action.message}")),
            ),
        )
        is Action.ShowState -> state.copy(uiState = action.state)
        is Action.ShowChallenge -> state.copy(uiState = action.state)
        is Action.Failed -> state.copy(uiState = BouncerState.Error(action.error))
        is BouncerAction.FinishWithResult -> state.copy(result = action.result)
        else -> state
    }
}
