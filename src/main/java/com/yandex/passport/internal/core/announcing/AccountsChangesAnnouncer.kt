/*
 * Reports an account change to analytics. announce passes the given reason, with the parameters
 * EventReporter.createParams builds, to the reporter's analytics tracker.
 */
package com.yandex.passport.internal.core.announcing

import com.yandex.passport.internal.analytics.AnalyticsTrackerEvent
import com.yandex.passport.internal.analytics.EventReporter
import javax.inject.Inject

/** Tells that the stored accounts changed, and why ([AnalyticsTrackerEvent]). */
class AccountsChangesAnnouncer @Inject constructor(private val eventReporter: EventReporter) {
    fun announce(reason: AnalyticsTrackerEvent) {
        eventReporter.analyticsTracker.trackEvent(reason, eventReporter.createParams())
    }
}
