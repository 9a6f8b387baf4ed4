/*
 * Injectable sender that tracks an event with the given pairs, kept in their order.
 */
package com.yandex.passport.internal.analytics

class ParamsEventSender @javax.inject.Inject constructor(val tracker: AnalyticsTrackerWrapper) {

    fun sendEvent(event: AnalyticsTrackerEvent, vararg params: Pair<String, String>) {
        tracker.trackEvent(event, linkedMapOf(*params))
    }

}
