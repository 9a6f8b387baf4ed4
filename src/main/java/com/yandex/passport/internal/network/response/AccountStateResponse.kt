package com.yandex.passport.internal.network.response

/**
 * The states in which the backend asks a social (or lite, or phone-only) account to be
 * completed: each has its own completion call (BackendClient.completeSocial, ...).
 */
object AccountStateResponse {
    const val COMPLETE_SOCIAL = "complete_social"
    const val COMPLETE_SOCIAL_WITH_LOGIN = "complete_social_with_login"
    const val COMPLETE_LITE = "complete_lite"
    const val COMPLETE_NEOPHONISH = "complete_neophonish"

    val knownStates: Set<String> = setOf(COMPLETE_SOCIAL, COMPLETE_SOCIAL_WITH_LOGIN, COMPLETE_LITE, COMPLETE_NEOPHONISH)
}
