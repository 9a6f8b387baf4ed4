/*
 * Groups several client-side report calls, each mapping its arguments into a fixed set of
 * parameters for one event, with isEnabled read from ReportingFeature. TokenEvents is an import
 * alias for com.yandex.passport.internal.report.ReportEvent, so the reported events are its nested
 * types.
 */
package com.yandex.passport.internal.report.reporters

import com.yandex.passport.internal.analytics.AnalyticsFromValue
import com.yandex.passport.internal.entities.Uid
import com.yandex.passport.internal.features.Feature
import com.yandex.passport.internal.features.ReportingFeature
import com.yandex.passport.internal.report.BouncerReportParam
import com.yandex.passport.internal.report.ChallengeReportParam
import com.yandex.passport.internal.report.LocationIdParam
import com.yandex.passport.internal.report.MasterTokenReportParam
import com.yandex.passport.internal.report.ReportDispatcher
import com.yandex.passport.internal.report.ReportParam
import com.yandex.passport.internal.report.ShaDigestParam
import com.yandex.passport.internal.report.ReportEvent as TokenEvents
import com.yandex.passport.internal.report.UidEvents
import com.yandex.passport.internal.report.UidReportParam
import logging.LogLevel
import logging.LogTag
import javax.inject.Inject

internal class ClientReporter @Inject constructor(
    eventReporter: ReportDispatcher,
    private val feature: ReportingFeature
) : Feature(eventReporter) {
    override val isEnabled: Boolean
        get() = feature.isClientReportingEnabled

    /**
     * The event name, built with detailedMessage, is the first parameter, and the uid is appended
     * only when present. Every call reports TokenDropped whatever event was passed; then, if the
     * controller log tag is enabled, the name built without the message is logged at DEBUG.
     */
    fun reportAccountEvent(event: ReportEvent, uid: Uid?, detailedMessage: String?) {
        val params = mutableListOf<ReportParam>(BouncerReportParam(event.eventName(detailedMessage), 2))
        uid?.also { params.add(UidReportParam(it)) }

        report(TokenEvents.TokenDropped.INSTANCE, *params.toTypedArray())
        if (LogTag.controller.isEnabled()) {
            LogTag.log(LogLevel.DEBUG, null, event.eventName(null))
        }
    }

    fun reportUidEvent(account: String?, uid: String) {
        report(UidEvents.Challenge.Uid, ChallengeReportParam(account), MasterTokenReportParam(uid, 3))
    }

    /**
     * A null error becomes the text "null" through toString; the uid parameter is the fixed string
     * "false".
     */
    fun reportLoginEvent(action: String?, error: String?, account: String?, factorId: Long) {
        report(
            TokenEvents.TokenReceivedError.INSTANCE,
            ChallengeReportParam(account),
            ShaDigestParam(action),
            MasterTokenReportParam(error.toString(), 0),
            UidReportParam("false"),
            LocationIdParam(factorId)
        )
    }

    /**
     * Reports TokenReceivedSuccess; a null time is sent as the text "null".
     */
    fun reportTimedEvent(factorId: Long, action: String?, time: String?) {
        report(
            TokenEvents.TokenReceivedSuccess.INSTANCE,
            ShaDigestParam(action),
            MasterTokenReportParam(time.toString(), 0),
            UidReportParam("false"),
            LocationIdParam(factorId)
        )
    }

    /**
     * Also reports TokenReceivedSuccess, but puts the uid and fromValue in two
     * MasterTokenReportParam entries and sends the analytics value as text; factorId may be null
     * here.
     */
    fun reportAnalyticsEvent(uid: String, analyticsFromValue: AnalyticsFromValue, factorId: Long?) {
        report(
            TokenEvents.TokenReceivedSuccess.INSTANCE,
            MasterTokenReportParam(uid, 3),
            MasterTokenReportParam(analyticsFromValue.fromValue, 0),
            UidReportParam(analyticsFromValue.value.toString()),
            LocationIdParam(factorId)
        )
    }

    /**
     * Uses the same parameter layout as reportTimedEvent, under TokenReceivedStarted.
     */
    fun reportLoginAction(factorId: Long?, action: String?, result: String?) {
        report(
            TokenEvents.TokenReceivedStarted.INSTANCE,
            ShaDigestParam(action),
            MasterTokenReportParam(result.toString(), 0),
            UidReportParam("false"),
            LocationIdParam(factorId)
        )
    }
}
