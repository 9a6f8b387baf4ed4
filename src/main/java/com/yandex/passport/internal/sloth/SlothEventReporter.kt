/*
 * Forwards events from the sloth layer to a ReportSink, but only while the reporting feature's
 * sloth flag is on. Each of the three listener callbacks checks isReportingEnabled first and
 * returns without reporting when it is false. That property is a getter, so the flag is read again
 * on every call and a change takes effect for this instance. Typed results are mapped to fixed
 * metric names, free-form events pass through under their own identifier, and throwables become a
 * small parameter map.
 */
package com.yandex.passport.internal.sloth

import android.util.Log
import com.yandex.passport.internal.features.ReportingFeature
import com.yandex.passport.internal.report.ReportSink
import com.yandex.passport.sloth.ReporterEvent
import com.yandex.passport.sloth.ReporterEventType
import com.yandex.passport.sloth.dependencies.SlothEventListener
import java.io.IOException
import java.util.LinkedHashMap
import javax.inject.Inject

internal class SlothEventReporter @Inject constructor(private val reporter: ReportSink, private val reportingFeature: ReportingFeature) : SlothEventListener {
    override fun onResult(slothEvent: ReporterEvent) {
        if (!isReportingEnabled) return
        // The when is used as an expression over the enum, so it must cover every
        // ReporterEventType; adding a new type fails compilation until it is given a name here.
        val eventName = when (slothEvent.type) {
            ReporterEventType.WebAmActivated -> "webam_activated"
            ReporterEventType.WebAmSucceeded -> "webam_success"
            ReporterEventType.WebAmCancelled -> "webam_canceled"
            ReporterEventType.WebAmError -> "webam_error"
            ReporterEventType.WebAmFallback -> "webam_fallback"
            ReporterEventType.WebAmMessageReceived -> "webam_message_received"
            ReporterEventType.WebAmMessageSent -> "webam_message_sent"
            ReporterEventType.WebAmSMSReceived -> "webam_sms_received"
            ReporterEventType.WebAmCookieFetchSucceeded -> "webam_cookie_fetch_succeeded"
            ReporterEventType.WebAmCookieFetchFailed -> "webam_cookie_fetch_failed"
            ReporterEventType.WebAmSocialAuthStarted -> "webam_social_auth_started"
            ReporterEventType.SlothSessionStart -> "sloth_session_start"
            ReporterEventType.SlothSessionClose -> "sloth_session_close"
            ReporterEventType.SlothEventSender -> "sloth_event_sender"
            ReporterEventType.SlothNavigateUrl -> "sloth_navigate_url"
            ReporterEventType.SlothCheckUrl -> "sloth_check_url"
            ReporterEventType.SlothUIEvent -> "sloth_ui_event"
            ReporterEventType.SlothUIError -> "sloth_ui_error"
            ReporterEventType.SlothUIWish -> "sloth_ui_wish"
            ReporterEventType.SlothUIStateChange -> "sloth_ui_state_change"
            ReporterEventType.SlothSSLError -> "sloth_ssl_error"
            ReporterEventType.LoginFinish -> "login_finish"
            ReporterEventType.FinishAccountDeletion -> "finish_account_deletion"
        }
        // The name gets a fixed prefix; for example, WebAmSucceeded is reported as
        // sloth.reportWebAmEvent.webam_success, with the event's params passed unchanged.
        reporter.report("sloth.reportWebAmEvent.$eventName", slothEvent.params)
    }

    override fun onEvent(identifier: String, params: Map<String, String>?) {
        if (!isReportingEnabled) return
        // Unlike onResult, the identifier is sent without a prefix, and params may be null.
        reporter.report(identifier, params)
    }

    override fun onError(e: Throwable) {
        if (!isReportingEnabled) return
        // LinkedHashMap keeps insertion order, so the error entry, when present, comes before
        // message.
        val params = LinkedHashMap<String, String>()
        // Stack traces are skipped for network failures
        if (e !is IOException) {
            params["error"] = Log.getStackTraceString(e)
        }
        // A throwable whose message is null still yields a message key, set to an empty string;
        // because the check above uses is, subclasses of IOException also skip the stack trace.
        params["message"] = e.message.orEmpty()
        reporter.report("show_unknown_error", params)
    }

    val isReportingEnabled: Boolean
        get() = reportingFeature.isSlothReportingEnabled
}
