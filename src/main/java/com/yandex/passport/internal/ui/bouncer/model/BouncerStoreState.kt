package com.yandex.passport.internal.ui.bouncer.model

import com.yandex.passport.internal.Environment
import com.yandex.passport.internal.properties.LoginProperties

/**
 * The state of [BouncerStore]: what is on screen ([uiState]), the check of the current account,
 * the login request, the loaded accounts and how the bouncer ends ([result]). A new store starts from the no-arg form.
 */
data class BouncerStoreState(
    val uiState: BouncerState = BouncerState.Loading(false),
    val loginProperties: LoginProperties? = null,
    val bouncerParameters: BouncerData? = null,
    val challengeState: ChallengeState = ChallengeState.UNKNOWN,
    val result: BouncerResult = BouncerResult.Pending,
) {
    /** The environments the login request admits accounts of. */
    val allowedEnvironments: Set<Environment>
        get() = setOfNotNull(loginProperties?.filter?.primaryEnvironment, loginProperties?.filter?.secondaryEnvironment)
}
