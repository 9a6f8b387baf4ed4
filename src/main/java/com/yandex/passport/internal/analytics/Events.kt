/*
 * Names login screen events by group, joined with a dot: Browser.OPENED is reported as
 * "native_to_browser.opened", the same prefix AnalyticsEvents.NativeToBrowser uses.
 */
package com.yandex.passport.internal.analytics

/** Analytics events of the login screens. */
object Events {

    object ErrorEvent : AnalyticsTrackerEvent("error") {
        @JvmField val ERROR = AnalyticsTrackerEvent(ErrorEvent, "error")
    }

    object Browser : AnalyticsTrackerEvent("native_to_browser") {
        @JvmField val SHOWN = AnalyticsTrackerEvent(Browser, "shown")
        @JvmField val OPENED = AnalyticsTrackerEvent(Browser, "opened")
        @JvmField val RETURNED = AnalyticsTrackerEvent(Browser, "returned")
        @JvmField val RETURN_FAILED = AnalyticsTrackerEvent(Browser, "return_failed")
        @JvmField val CANCELLED = AnalyticsTrackerEvent(Browser, "cancelled")
    }
}
