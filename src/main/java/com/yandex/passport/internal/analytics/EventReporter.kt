package com.yandex.passport.internal.analytics

import androidx.collection.ArrayMap
import com.yandex.passport.internal.entities.Uid
import javax.inject.Inject

/** Account events (login, logout, token drops) sent as analytics events. */
class EventReporter @Inject constructor(val analyticsTracker: AnalyticsTrackerWrapper) {

    /** A fresh map for the values of one event. */
    fun createParams(): MutableMap<String, String?> = ArrayMap()

    /** A logout of [uid], or of the current account when null. */
    fun reportLogout(uid: Uid?) {
        val params = createParams()
        params["uid"] = uid?.value?.toString()
        analyticsTracker.trackEvent(AccountEvents.LOGOUT, params)
    }

    private object AccountEvents : AnalyticsTrackerEvent("account") {
        @JvmField val LOGOUT = AnalyticsTrackerEvent(AccountEvents, "logout")
    }
}
