package com.yandex.passport.internal.analytics

/** Events of the auto-login retry screen (AutoLoginRetryActivity). */
object AutoLoginAnalytics : AnalyticsTrackerEvent("autologin") {
    /** The retry button was pressed. */
    @JvmField val RETRY_CLICK = AnalyticsTrackerEvent(AutoLoginAnalytics, "retry_click")
}
