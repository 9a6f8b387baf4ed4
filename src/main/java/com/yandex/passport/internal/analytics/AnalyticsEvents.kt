/*
 * Groups analytics event names by flow. Each nested object is a group whose name becomes a prefix,
 * and each of its fields is an event named as the group name, a dot, and its own name, so
 * Auth.SUCCESS is reported as "auth.success". Groups nest the same way: TvAuth.WebView.ERROR is
 * "tv_auth.web_view.error".
 */
package com.yandex.passport.internal.analytics

/** Analytics events of authorization flows. */
object AnalyticsEvents {

    object Auth : AnalyticsTrackerEvent("auth") {
        @JvmField val DEFAULT = AnalyticsTrackerEvent(Auth, "default")
        @JvmField val SUCCESS = AnalyticsTrackerEvent(Auth, "success")
    }

    object DeviceCodeEvents : AnalyticsTrackerEvent("device_code") {
        @JvmField val DeviceCodeSuccess = AnalyticsTrackerEvent(DeviceCodeEvents, "success")
        @JvmField val DeviceCodeError = AnalyticsTrackerEvent(DeviceCodeEvents, "error")
    }

    /**
     * Uses the same "native_to_browser" prefix as Events.Browser, so both sets of events share one
     * name space in the reports.
     */
    object NativeToBrowser : AnalyticsTrackerEvent("native_to_browser") {
        @JvmField val ERROR = AnalyticsTrackerEvent(NativeToBrowser, "error")
        @JvmField val checkboxShown = AnalyticsTrackerEvent(NativeToBrowser, "checkbox_shown")
    }

    object SocialBrowserDataActivity : AnalyticsTrackerEvent("social_browser_data_activity") {
        @JvmField val STARTED = AnalyticsTrackerEvent(SocialBrowserDataActivity, "started")
    }

    object TvAuth : AnalyticsTrackerEvent("tv_auth") {
        object WebView : AnalyticsTrackerEvent(TvAuth, "web_view") {
            @JvmField val SUCCESS = AnalyticsTrackerEvent(WebView, "success")
            @JvmField val CANCEL = AnalyticsTrackerEvent(WebView, "cancel")
            @JvmField val ERROR = AnalyticsTrackerEvent(WebView, "error")
        }
    }

    object PhoneEvents : AnalyticsTrackerEvent("bind_phone") {
        @JvmField val SUBMIT = AnalyticsTrackerEvent(PhoneEvents, "submit")
        @JvmField val ERROR = AnalyticsTrackerEvent(PhoneEvents, "error")
    }

    /** A mail (IMAP) account signed in through the GIMAP screens. */
    @JvmField val GIMAP_SUCCESS = MailAnalytics.SUCCESS

    /**
     * Uses the same "account" prefix as EventReporter's private login and logout events; this
     * group adds "account.master_token_valid_check".
     */
    object Account : AnalyticsTrackerEvent("account") {
        @JvmField val MASTER_TOKEN_VALID_CHECK = AnalyticsTrackerEvent(Account, "master_token_valid_check")
    }

    /**
     * AuthByTrackReporter builds its cancel event on this group too, which gives
     * "auth_by_track.cancelled".
     */
    object AuthByTrack : AnalyticsTrackerEvent("auth_by_track") {
        @JvmField val FAILED = AnalyticsTrackerEvent(AuthByTrack, "failed")
    }

    object Login : AnalyticsTrackerEvent("login") {
        object Qr : AnalyticsTrackerEvent(Login, "qr") {
            @JvmField val SUCCESS = AnalyticsTrackerEvent(Qr, "success")
        }
    }

    object SendAuthToTrack : AnalyticsTrackerEvent("send_auth_to_track") {
        @JvmField val ERROR = AnalyticsTrackerEvent(SendAuthToTrack, "error")
    }
}

/** Events of the mail (GIMAP) login. */
object MailAnalytics : AnalyticsTrackerEvent("gimap") {
    /**
     * Reported as "gimap.success". AnalyticsEvents.GIMAP_SUCCESS refers to this same event.
     */
    @JvmField val SUCCESS = AnalyticsTrackerEvent(MailAnalytics, "success")
}
