/*
 * Force-links two accounts by uid through the legacy linkage performer and reports the outcome to
 * analytics. One FORCE_PERFORMED event is tracked per call, with success "true" or "false", and a
 * failure is rethrown after it is reported.
 */
package com.yandex.passport.internal.methods.performer

import com.yandex.passport.internal.analytics.AnalyticsTrackerEvent
import com.yandex.passport.internal.methods.ApiMethod
import com.yandex.passport.internal.provider.LegacyPerformerContext
import reporting.ReportingParams

internal object LegacyAccountUpdatePerformer : (LegacyPerformerContext, ApiMethod) -> Any? {
    override fun invoke(legacyPerformerContext: LegacyPerformerContext, apiMethod: ApiMethod): Any? {
        // The uids value is destructured, so its first component is the uid and its second the
        // other uid, and they reach performLinkageForce in that order.
        val (uid, otherUid) = (apiMethod as ApiMethod.PerformLinkageForceMethod).uidsArgument.value
        val eventReporter = legacyPerformerContext.eventReporter

        try {
            legacyPerformerContext.linkagePerformer.performLinkageForce(uid, otherUid)
        } catch (e: Exception) {
            val params = ReportingParams.create(eventReporter)
            params.put("success", false.toString())
            eventReporter.analyticsTracker.trackEvent(AnalyticsTrackerEvent.Linkage.FORCE_PERFORMED, params)
            // Rethrowing hands the original exception to the caller after the failure event, so
            // the success event below is skipped.
            throw e
        }
        val params = ReportingParams.create(eventReporter)
        params.put("success", true.toString())
        eventReporter.analyticsTracker.trackEvent(AnalyticsTrackerEvent.Linkage.FORCE_PERFORMED, params)
        return Unit
    }
}
