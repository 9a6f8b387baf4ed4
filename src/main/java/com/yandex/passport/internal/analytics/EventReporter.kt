package com.yandex.passport.internal.analytics

import android.util.Log
import androidx.collection.ArrayMap
import com.yandex.passport.internal.Environment
import com.yandex.passport.internal.entities.Uid
import com.yandex.passport.internal.ui.UiError
import javax.inject.Inject

/** Account events (login, logout, token drops) sent as analytics events. */
class EventReporter @Inject constructor(val analyticsTracker: AnalyticsTrackerWrapper) {

    /** The tracker, under the names the screens use. */
    val analyticsTrackerWrapper: AnalyticsTrackerWrapper get() = analyticsTracker

    val tracker: AnalyticsTrackerWrapper get() = analyticsTracker

    val reporter: AnalyticsTrackerWrapper get() = analyticsTracker

    /** A fresh map for the values of one event. */
    fun createParams(): MutableMap<String, String?> = ArrayMap()

    /** A logout of [uid], or of the current account when null. */
    fun reportLogout(uid: Uid?) {
        val params = createParams()
        params["uid"] = uid?.value?.toString()
        analyticsTracker.trackEvent(AccountEvents.LOGOUT, params)
    }

    /** A login of [account] on this device ([isRelogin]: of an account that was signed in before). */
    fun reportLogin(account: com.yandex.passport.internal.account.MasterAccount, isRelogin: Boolean) {
        val params = createParams()
        params["uid"] = account.uid.value.toString()
        params["relogin"] = isRelogin.toString()
        analyticsTracker.trackEvent(AccountEvents.LOGIN, params)
    }

    /** A web login (WebAM) page failed with an error other than a network one. */
    fun reportWebAmError(throwable: Throwable) {
        val params = createParams()
        params["error"] = Log.getStackTraceString(throwable)
        analyticsTracker.trackEvent(WebAmEvents.ERROR, params)
    }

    /** An error a login screen showed: its code and, when there was one, the failure behind it. */
    fun reportError(error: UiError) {
        val params = createParams()
        params["error_code"] = error.errorCode
        error.exception?.let { params["error"] = Log.getStackTraceString(it) }
        analyticsTracker.trackEvent(ErrorEvents.ERROR, params)
    }

    /**
     * Binding a social network to an account of [environment] failed ([uid] when the account is
     * known already).
     */
    fun reportSocialBindError(environment: Environment, uid: Uid?, throwable: Throwable) {
        val params = createParams()
        params["environment"] = environment.integer.toString()
        params["uid"] = uid?.value?.toString()
        params["error"] = Log.getStackTraceString(throwable)
        analyticsTracker.trackEvent(SocialBindEvents.ERROR, params)
    }

    private object SocialBindEvents : AnalyticsTrackerEvent("social_bind") {
        @JvmField val ERROR = AnalyticsTrackerEvent(SocialBindEvents, "error")
    }

    private object ErrorEvents : AnalyticsTrackerEvent("domik") {
        @JvmField val ERROR = AnalyticsTrackerEvent(ErrorEvents, "error")
    }

    private object WebAmEvents : AnalyticsTrackerEvent("webam") {
        @JvmField val ERROR = AnalyticsTrackerEvent(WebAmEvents, "error")
    }

    private object AccountEvents : AnalyticsTrackerEvent("account") {
        @JvmField val LOGOUT = AnalyticsTrackerEvent(AccountEvents, "logout")
        @JvmField val LOGIN = AnalyticsTrackerEvent(AccountEvents, "login")
    }
}
