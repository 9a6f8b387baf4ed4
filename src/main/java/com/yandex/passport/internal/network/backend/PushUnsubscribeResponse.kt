package com.yandex.passport.internal.network.backend

import kotlinx.serialization.Serializable

/** The reply to a push (un)subscription: only its status. */
@Serializable
data class PushUnsubscribeResponse(val status: String)
