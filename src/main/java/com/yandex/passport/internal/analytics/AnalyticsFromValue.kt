/*
 * Describes where a login started. fromValue is the source name sent to analytics, loginAction is
 * what the result reports, and isPhonish says whether the account is a phonish one. The companion
 * holds one preset per entry point, and LoginController wraps value in a Source when it saves the
 * account.
 */
package com.yandex.passport.internal.analytics

import com.yandex.passport.api.LoginAction

/**
 * Where a login came from, as analytics and the backend (`password_source`) name it, with the
 * login action the result reports and whether the account is a phonish one.
 */
data class AnalyticsFromValue(
    val fromValue: String,
    val loginAction: LoginAction?,
    val isPhonish: Boolean,
) {
    /** The source value as reported. */
    val value: String get() = fromValue

    /** The analytics source of an account save: the [AnalyticsFromValue.value] it came from. */
    data class Source(val value: String)

    /**
     * Presets for password-style entries use LoginAction.PASSWORD: DEFAULT, CAPTCHA, TOTP,
     * SMARTLOCK and AUTHORIZE_BY_USER_CREDENTIALS. DEVICE_CODE uses QR_ON_TV, and every other
     * preset uses EMPTY.
     */
    companion object {
        /**
         * The plain login with a password, reported as "login".
         */
        @JvmField val DEFAULT = AnalyticsFromValue("login", LoginAction.PASSWORD, false)
        @JvmField val UNKNOWN = AnalyticsFromValue("unknown", LoginAction.EMPTY, false)
        @JvmField val CAPTCHA = AnalyticsFromValue("captcha", LoginAction.PASSWORD, false)
        @JvmField val TOTP = AnalyticsFromValue("totp", LoginAction.PASSWORD, false)
        @JvmField val MASTER_TOKEN = AnalyticsFromValue("master_token", LoginAction.EMPTY, false)
        @JvmField val DEVICE_CODE = AnalyticsFromValue("device_code", LoginAction.QR_ON_TV, false)
        @JvmField val SELECTED_UID = AnalyticsFromValue("selected_uid", LoginAction.EMPTY, false)
        @JvmField val SMARTLOCK = AnalyticsFromValue("smartlock", LoginAction.PASSWORD, false)
        @JvmField val LITE_TRACK = AnalyticsFromValue("lite_track", LoginAction.EMPTY, false)
        @JvmField val SOCIAL_REGISTRATION = AnalyticsFromValue("social_registration", LoginAction.EMPTY, false)
        @JvmField val LITE_REGISTRATION = AnalyticsFromValue("lite_registration", LoginAction.EMPTY, false)
        /**
         * Only NEOPHONISH_REGISTRATION and REGISTER_PHONISH set isPhonish to true.
         */
        @JvmField val NEOPHONISH_REGISTRATION = AnalyticsFromValue("neophonish_registration", LoginAction.EMPTY, true)
        @JvmField val REGISTER_PHONISH = AnalyticsFromValue("register_phonish", LoginAction.EMPTY, true)
        @JvmField val LOGIN_WITH_TOKEN = AnalyticsFromValue("login_with_token", LoginAction.EMPTY, false)
        @JvmField val LOGIN_BY_COOKIE = AnalyticsFromValue("login_by_cookie", LoginAction.EMPTY, false)
        @JvmField val AUTH_BY_COOKIE = AnalyticsFromValue("auth_by_cookie", LoginAction.EMPTY, false)
        @JvmField val UPDATE_SUBSCRIPTION = AnalyticsFromValue("update_subscription", LoginAction.EMPTY, false)
        @JvmField val AUTHORIZE_BY_USER_CREDENTIALS = AnalyticsFromValue("authorize_by_user_credentials", LoginAction.PASSWORD, false)
        @JvmField val AUTHORIZE_BY_RAW_JSON = AnalyticsFromValue("authorize_by_raw_json", LoginAction.EMPTY, false)
    }
}
