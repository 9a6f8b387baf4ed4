/*
 * Tracks an event with the given pairs as params, keeping their order.
 */
package com.yandex.passport.internal.analytics

class ParamsEventReporter(val tracker: AnalyticsTrackerWrapper) {

    fun sendEvent(event: Events.Event, vararg params: Pair<String, String>) {
        tracker.trackEvent(event, (linkedMapOf(*params)))
    }

}
