/*
 * Keeps the shared state of one domik sign-in or registration flow and turns screen and action
 * numbers into named analytics events. reportScreen remembers a screen, and later calls such as
 * reportNext, reportMessage and reportUnsubscribeMailingStatus report against it. reportWebAmEvent
 * maps both numbers to strings and sends them through buildParams, which adds the flow-wide
 * fields: session hash, origin, source and flags. As a lifecycle observer it registers an
 * extension on the tracker at ON_CREATE and removes that same extension at ON_DESTROY, and
 * saveToBundle and restoreFromBundle carry the session hash across activity recreation.
 */
package com.yandex.passport.internal.analytics

import android.os.Bundle
import android.util.Log
import androidx.collection.ArrayMap
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.yandex.passport.internal.ui.UiError
import com.yandex.passport.internal.ui.domik.RegTrack
import com.yandex.passport.internal.ui.domik.RegTrack.RegTrackStage
import java.io.IOException
import java.util.Locale
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton

/**
 * One instance is shared per injection component, so any screen that writes screen, source or the
 * flags changes what all later reports carry.
 */
@Singleton
class DomikStatefulReporter @Inject constructor(val analyticsTrackerWrapper: AnalyticsTrackerWrapper) : LifecycleObserver {

    /**
     * Represents current domik's screen.
     */
    var screen = Screen.STUB

    /** The same as [screen]. */
    val currentScreen: Int get() = screen

    /**
     * Global RegOrigin context for account registration
     */
    var regOrigin: RegTrackStage? = null

    /**
     * Global prefer_phonish_auth flag
     */
    var preferPhonishAuth = false

    /**
     * Reported as `conditions_met` with every event.
     */
    var conditionsMet = false

    /**
     * RequestId / SessionHash
     */
    var sessionHash: String? = UUID.randomUUID().toString()

    /**
     * When true, every report built by buildParams carries from=sdk; otherwise it carries
     * from=app.
     */
    var fromSdk = false

    /**
     * Value of the `source` parameter of every report.
     */
    var source: String? = null

    /**
     * Shortcut for error reports.
     */
    fun reportError(eventError: UiError) {
        // Error events go straight to trackEvent and skip buildParams, so they carry none of the
        // flow-wide fields such as source, from or conditions_met.
        val params = ArrayMap<String, String?>()
        params["error_code"] = eventError.errorCode
        val throwable = eventError.exception
        params["message"] = throwable?.message
        // IOException and its subclasses are reported without a stack trace. Any other exception
        // gets one, and so does a null exception, because null is not an IOException.
        if (throwable !is IOException) {
            params["error"] = Log.getStackTraceString(throwable)
        }
        analyticsTrackerWrapper.trackEvent(Events.ErrorEvent.ERROR, params)
    }

    fun reportUnsubscribeMailingStatus(@RegTrack.UnsubscribeMailingStatus unsubscribeMailingStatus: Int) {
        // Example: RegTrack.SHOWED_CHECKED gives "showed_checked". Any value outside the three
        // constants throws NullPointerException before anything is sent.
        val value: String = when (unsubscribeMailingStatus) {
            RegTrack.NOT_SHOWED -> NOT_SHOWED
            RegTrack.SHOWED_CHECKED -> SHOWED_CHECKED
            RegTrack.SHOWED_UNCHECKED -> SHOWED_UNCHECKED
            else -> throw NullPointerException()
        }
        // Reported as an auth success on the remembered screen, not on a screen passed in by the
        // caller.
        reportWebAmEvent(screen, Event.ACTION_AUTH_SUCCESS, mapOf(Pair("unsubscribe_from_maillists", value)))
    }

    /**
     * Shortcut for reports, which have no extra params.
     */
    fun reportEvent(@Screen currentScreen: Int, @Event event: Int) {
        // Goes through buildParams like every other screen event, so the flow-wide fields are
        // still attached.
        reportWebAmEvent(currentScreen, event, emptyMap<String, String>())
    }

    /**
     * Universal report method
     */
    fun reportWebAmEvent(@Screen currentScreen: Int, @Event event: Int, params: Map<String, String?>) {
        val screenString: String
        // Every Screen constant has a branch here. A number without one throws
        // NullPointerException, so adding a Screen constant needs a matching branch.
        when (currentScreen) {
            Screen.STUB -> screenString = "none"
            Screen.LOGIN -> screenString = "identifier"
            Screen.LOGIN_CAROUSEL -> screenString = "carousel"
            Screen.LOGIN_PASSWORD -> screenString = "password"
            Screen.CREDENTIALS -> screenString = "credentials"
            Screen.ACCOUNT_NOT_FOUND -> screenString = "account_not_found"
            Screen.PHONE -> screenString = "phone"
            Screen.PHONEISH_CONFIRM_BY_SMS -> screenString = "smscode"
            Screen.PHONEISH_CONFIRM_BY_CALL -> screenString = "call_confirm"
            Screen.NEOPHONISH_SET_NAME -> screenString = "name"
            Screen.CAPTCHA -> screenString = "captcha"
            Screen.NEOPHONISH_ACCOUNT_SUGGEST -> screenString = "accountsuggest"
            Screen.NEOPHONISH_TOTP_AUTH -> screenString = "totp"
            Screen.RELOGIN -> screenString = "relogin"
            Screen.Q_REG -> screenString = "social.reg.start"
            Screen.Q_USERNAME -> screenString = "social.reg.username"
            Screen.Q_PHONE -> screenString = "social.reg.phone"
            Screen.Q_SMSCODE -> screenString = "social.reg.smscode"
            Screen.Q_CREDENTIALS -> screenString = "social.reg.credentials"
            Screen.Q_CHOOSE_USERNAME -> screenString = "social.reg.choose_login"
            Screen.Q_SET_PASSWORD -> screenString = "social.reg.choose_password"
            Screen.LITE_REGISTRATION_BIND_PHONE -> screenString = "bind_phone.number"
            Screen.LITE_REGISTRATION_BIND_PHONE_CONFIRM -> screenString = "bind_phone.sms"
            Screen.LITE_REGISTRATION_ALREADY_FINISHED -> screenString = "external_action"
            Screen.LITE_REGISTRATION_CHOOSE_LOGIN -> screenString = "choose_login"
            Screen.LITE_REGISTRATION_SET_PASSWORD -> screenString = "choose_password"
            Screen.LITE_REGISTRATION_INTRO -> screenString = "lite_account_intro"
            Screen.LITE_REGISTRATION_ENTER_PHONE -> screenString = "lite_account_registration"
            Screen.LITE_REGISTRATION_PHONE_SMS_SENT -> screenString = "lite_account_message_sent"
            Screen.LITE_REGISTRATION_GO_TO_APPLINK -> screenString = "lite_account_applink_landing"
            Screen.LITE_REG_PHONE -> screenString = "lite_reg.phone"
            Screen.LITE_REG_SMSCODE -> screenString = "lite_reg.smscode"
            Screen.LITE_REG_USERNAME -> screenString = "lite_reg.username"
            Screen.LITE_REG_PASSWORD -> screenString = "lite_reg.password"
            Screen.MAGIC_LINK_IS_SENT -> screenString = "auth_by_sms_code"
            Screen.NEOPHONISH_LEGAL -> screenString = "neophonish_legal"
            Screen.AUTH_BY_SMS_CODE -> screenString = "neophonish_auth_smscode"
            Screen.TURBO_AUTH -> screenString = "turbo_auth"
            Screen.SOCIAL -> screenString = "social"
            Screen.OPEN_AM_IN_CHROME_ONLY -> screenString = "native_to_browser_auth"
            Screen.WEBAM -> screenString = "webam"
            Screen.QR_CODE_IMAGE -> screenString = "auth_via_qr"
            Screen.QR_SCANNER_SUCCESS -> screenString = "show_auth_code"
            Screen.QR_SCANNER_SUCCESS_WITH_POLLING, Screen.SAML_SSO_AUTH -> screenString = "saml_sso_auth"
            else -> throw NullPointerException()
        }
        val eventString: String
        // As with screens, each Event constant needs a branch here, or the call throws
        // NullPointerException and nothing is tracked.
        when (event) {
            Event.ACTION_OPEN -> eventString = "open"
            Event.ACTION_CLOSE -> eventString = "close"
            Event.ACTION_BACK -> eventString = "back"
            Event.ACTION_NEXT -> eventString = "next"
            Event.ACTION_SCREEN_SUCCESS -> eventString = "screen_success"
            Event.ACTION_CREATE_ACCOUNT -> eventString = "create_account"
            Event.ACTION_FORGOT_USERNAME -> eventString = "forgot_login"
            Event.ACTION_CHANGE_USERNAME -> eventString = "change_login"
            Event.ACTION_SOCIAL -> eventString = "social"
            Event.ACTION_SOCIAL_SUCCESS -> eventString = "social.success"
            Event.ACTION_CHOOSE_ACCOUNT -> eventString = "choose_account"
            Event.ACTION_ADD_NEW_ACCOUNT -> eventString = "add_account"
            Event.ACTION_REMOVE_ACCOUNT -> eventString = "remove_account"
            Event.ACTION_FORGOT_PASSWORD -> eventString = "forgot_password"
            Event.ACTION_SEND_AGAIN -> eventString = "send_again"
            Event.ACTION_USER_AGREEMENT -> eventString = "legal"
            Event.ACTION_LOGIN_PREFERRED -> eventString = "select_account"
            Event.ACTION_CONFIDENTIAL -> eventString = "confidential"
            Event.ACTION_MONEY_LEGAL -> eventString = "money_legal"
            Event.ACTION_LEGAL2 -> eventString = "taxi_legal"
            Event.ACTION_VALIDATE_BY_SMS_CHECK -> eventString = "get_sms_from_retriever"
            Event.ACTION_AUTH_SUCCESS -> eventString = "auth_success"
            Event.ACTION_SKIP_FILLING -> eventString = "social_registration_skip"
            Event.ACTION_EXTERNAL_ACTION_AUTH -> eventString = "external_action_auth"
            Event.ACTION_EXTERNAL_ACTION_AUTH_SUCCESS -> eventString = "external_action_auth_success"
            Event.ACTION_EXTERNAL_ACTION_AUTH_CANCEL -> eventString = "external_action_auth_cancel"
            Event.ACTION_CHANGE_PASSWORD_SUCCESS -> eventString = "success_change_password"
            Event.ACTION_CANCEL_CHANGE_PASSWORD -> eventString = "cancel_change_password"
            Event.ACTION_IMPORT_SUCCESS -> eventString = "credential_manager_import_success"
            Event.ACTION_MAGIC_LINK_AUTH -> eventString = "auth_magic_link_pressed"
            Event.ACTION_AUTH_BY_SMS_CODE -> eventString = "auth_by_sms_code_button_pressed"
            Event.ACTION_MAGIC_LINK_REGISTRATION -> eventString = "registration_magic_link_pressed"
            Event.ACTION_SKIP -> eventString = "skip"
            Event.ACTION_PORTAL_AUTH -> eventString = "portal_auth_click"
            Event.ACTION_USE_SMS -> eventString = "use_sms_click"
            Event.ACTION_WEBAM_SMS_RETRIEVED -> eventString = "webam_sms_received"
            else -> throw NullPointerException()
        }
        // Example: LOGIN with ACTION_NEXT gives "domik.reportWebAmEventidentifier.next". Locale.US
        // keeps the formatting independent of the device locale.
        val key =
            String.format(Locale.US, "domik.reportWebAmEvent%s.%s", screenString, eventString)
        // Sent by name, with the caller's params merged under the flow-wide ones from buildParams.
        analyticsTrackerWrapper.trackEventByName(key, buildParams(params))
    }

    fun reportNext() {
        // Uses the screen last stored by reportScreen, so it reports "none" for STUB if no screen
        // was opened yet.
        reportWebAmEvent(screen, Event.ACTION_NEXT, emptyMap<String, String>())
    }

    /**
     * Remembers [screen] as the current one and reports that it was opened.
     * Additional per-screen parameters are passed with [data].
     */
    fun reportScreen(@Screen screen: Int, data: Map<String, String?>) {
        // Stored before reporting, so that later reportNext, reportMessage and
        // reportUnsubscribeMailingStatus calls are attributed to this screen.
        this.screen = screen
        reportWebAmEvent(screen, Event.ACTION_OPEN, buildParams(data))
    }

    fun reportMessage(message: Message?) {
        // With a message, its constant name is sent as is: for example, Message.smsSent gives
        // message=smsSent. A null message sends the success event without that key.
        val params: MutableMap<String, String?> = HashMap()
        if (message != null) {
            params["message"] = message.toString()
        }
        reportWebAmEvent(screen, Event.ACTION_SCREEN_SUCCESS, params)
    }

    /** Reports [event] as the success of the current [screen], as [reportMessage] does. */
    fun reportScreenEvent(event: Message) {
        reportMessage(event)
    }

    /**
     * Reports that [screen] was skipped.
     */
    fun reportSkip(@Screen screen: Int) {
        // Reports against the given screen without storing it, so the remembered screen stays as
        // it was.
        reportWebAmEvent(screen, Event.ACTION_SKIP, emptyMap<String, String>())
    }

    fun buildParams(params: Map<String, String?>): HashMap<String, String?> {
        // Works on a copy, so the caller's map is left untouched. A caller key equal to one set
        // below is overwritten by the flow-wide value.
        val newParams = HashMap(params)
        // Always report sessionId
        newParams["session_hash"] = sessionHash

        // Always report whether the flow was started from the SDK.
        newParams["from"] = if (fromSdk) "sdk" else "app"
        // conditions_met is always present, as "true" or "false". By contrast, prefer_phonish_auth
        // and reg_origin appear only when set.
        newParams["conditions_met"] = if (conditionsMet) "true" else "false"
        if (preferPhonishAuth) {
            newParams["prefer_phonish_auth"] = "true"
        }
        if (regOrigin != null) {
            // Kotlin's lowercase() uses the root locale, so the value does not depend on the
            // device language.
            newParams["reg_origin"] = regOrigin.toString().lowercase()
        }
        // Set on every report, as a null value when no source was assigned.
        newParams["source"] = source

        return newParams
    }

    /**
     * Kept in a field so that onDestroy removes the very lambda onCreate added; a new lambda would
     * not match and would stay registered. It reads sessionHash only when invoked, so it sees a
     * restored hash, and the local copy allows the null check on a var.
     */
    val extension: (MutableMap<String, String>) -> Unit = { data: MutableMap<String, String> ->
        val sessionHash = sessionHash
        if (sessionHash != null) data["session_hash"] = sessionHash
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        // Runs only if the observer is added to a lifecycle; without ON_CREATE the extension is
        // never registered.
        analyticsTrackerWrapper.extensions.add(extension)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        analyticsTrackerWrapper.extensions.remove(extension)
    }

    /** The flow's [sessionHash], for an activity to keep over its recreation ([restoreFromBundle]). */
    fun saveToBundle(): Bundle = Bundle().apply { putString(KEY_SESSION_HASH, sessionHash) }

    /** Takes back the [sessionHash] that [saveToBundle] kept; a null bundle leaves it as it is. */
    fun restoreFromBundle(bundle: Bundle?) {
        if (bundle != null) {
            // A bundle without the key yields null, which clears sessionHash.
            sessionHash = bundle.getString(KEY_SESSION_HASH)
        }
    }

    /**
     * Numbers of the domik screens, as the screens' getScreenId() return them.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class Screen {
        /**
         * Values 1 to 45, each mapped to a name by the when in reportWebAmEvent. Reports carry
         * these numbers, so renumbering one changes which name is sent.
         */
        companion object {
            const val STUB = 1
            const val LOGIN = 2
            const val LOGIN_CAROUSEL = 3
            const val LOGIN_PASSWORD = 4
            const val CREDENTIALS = 5
            const val ACCOUNT_NOT_FOUND = 6
            const val PHONE = 7
            const val PHONEISH_CONFIRM_BY_SMS = 8
            const val PHONEISH_CONFIRM_BY_CALL = 9
            const val NEOPHONISH_SET_NAME = 10
            const val CAPTCHA = 11
            const val NEOPHONISH_ACCOUNT_SUGGEST = 12
            const val NEOPHONISH_TOTP_AUTH = 13
            const val RELOGIN = 14
            const val Q_REG = 15
            const val Q_USERNAME = 16
            const val Q_PHONE = 17
            const val Q_SMSCODE = 18
            const val Q_CREDENTIALS = 19
            const val Q_CHOOSE_USERNAME = 20
            const val Q_SET_PASSWORD = 21
            const val LITE_REGISTRATION_BIND_PHONE = 22
            const val LITE_REGISTRATION_BIND_PHONE_CONFIRM = 23
            const val LITE_REGISTRATION_ALREADY_FINISHED = 24
            const val LITE_REGISTRATION_CHOOSE_LOGIN = 25
            const val LITE_REGISTRATION_SET_PASSWORD = 26
            const val LITE_REGISTRATION_INTRO = 27
            const val LITE_REGISTRATION_ENTER_PHONE = 28
            const val LITE_REGISTRATION_PHONE_SMS_SENT = 29
            const val LITE_REGISTRATION_GO_TO_APPLINK = 30
            const val LITE_REG_PHONE = 31
            const val LITE_REG_SMSCODE = 32
            const val LITE_REG_USERNAME = 33
            const val LITE_REG_PASSWORD = 34
            const val MAGIC_LINK_IS_SENT = 35
            const val NEOPHONISH_LEGAL = 36
            const val AUTH_BY_SMS_CODE = 37
            const val TURBO_AUTH = 38
            const val SOCIAL = 39
            const val OPEN_AM_IN_CHROME_ONLY = 40
            const val WEBAM = 41
            const val QR_CODE_IMAGE = 42
            const val QR_SCANNER_SUCCESS = 43
            const val QR_SCANNER_SUCCESS_WITH_POLLING = 44
            const val SAML_SSO_AUTH = 45
        }
    }

    /**
     * Numbers of the user actions reported against a screen.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class Event {
        /**
         * Values 1 to 36, each mapped to an action string in reportWebAmEvent.
         */
        companion object {
            const val ACTION_OPEN = 1
            const val ACTION_CLOSE = 2
            const val ACTION_BACK = 3
            const val ACTION_NEXT = 4
            const val ACTION_SCREEN_SUCCESS = 5
            const val ACTION_CREATE_ACCOUNT = 6
            const val ACTION_FORGOT_USERNAME = 7
            const val ACTION_CHANGE_USERNAME = 8
            const val ACTION_SOCIAL = 9
            const val ACTION_SOCIAL_SUCCESS = 10
            const val ACTION_CHOOSE_ACCOUNT = 11
            const val ACTION_ADD_NEW_ACCOUNT = 12
            const val ACTION_REMOVE_ACCOUNT = 13
            const val ACTION_FORGOT_PASSWORD = 14
            const val ACTION_SEND_AGAIN = 15
            const val ACTION_USER_AGREEMENT = 16
            const val ACTION_LOGIN_PREFERRED = 17
            const val ACTION_CONFIDENTIAL = 18
            const val ACTION_MONEY_LEGAL = 19
            const val ACTION_LEGAL2 = 20
            const val ACTION_VALIDATE_BY_SMS_CHECK = 21
            const val ACTION_AUTH_SUCCESS = 22
            const val ACTION_SKIP_FILLING = 23
            const val ACTION_EXTERNAL_ACTION_AUTH = 24
            const val ACTION_EXTERNAL_ACTION_AUTH_SUCCESS = 25
            const val ACTION_EXTERNAL_ACTION_AUTH_CANCEL = 26
            const val ACTION_CHANGE_PASSWORD_SUCCESS = 27
            const val ACTION_CANCEL_CHANGE_PASSWORD = 28
            const val ACTION_IMPORT_SUCCESS = 29
            const val ACTION_MAGIC_LINK_AUTH = 30
            const val ACTION_AUTH_BY_SMS_CODE = 31
            const val ACTION_MAGIC_LINK_REGISTRATION = 32
            const val ACTION_SKIP = 33
            const val ACTION_PORTAL_AUTH = 34
            const val ACTION_USE_SMS = 35
            const val ACTION_WEBAM_SMS_RETRIEVED = 36
        }
    }

    /**
     * What a screen reports as its success ([reportMessage]); sent by name.
     */
    enum class Message {
        /**
         * reportMessage sends the constant names verbatim, so renaming one changes the value the
         * analytics receive.
         */
        authSmsSendingSuccess,
        authSuccess,
        authSuccessByCookie,
        captchaRequired,
        error,
        liteRegistration,
        loginChosen,
        magicLinkReceived,
        magicLinkSent,
        notMyAccount,
        password,
        passwordWithError,
        phoneConfirmed,
        portalAuth,
        regRequired,
        regSmsSendingSuccess,
        regSuccess,
        registration,
        registrationPhoneConfirmed,
        registrationSmsSent,
        relogin,
        restoreLogin,
        skip,
        smsSendingSuccess,
        smsSent,
        successBind,
        successNeoPhonishAuth,
        successNeoPhonishReg,
        suggestionSelected,
        totpRequired,
        usernameInput
    }

    companion object {
        /**
         * Values of the `unsubscribe_from_maillists` parameter.
         */
        const val SHOWED_UNCHECKED = "showed_unchecked"
        /**
         * Chosen by reportUnsubscribeMailingStatus from the RegTrack status.
         */
        const val SHOWED_CHECKED = "showed_checked"
        const val NOT_SHOWED = "not_showed"

        /**
         * Bundle key, used only by saveToBundle and restoreFromBundle.
         */
        private const val KEY_SESSION_HASH = "session_hash"
    }
}
