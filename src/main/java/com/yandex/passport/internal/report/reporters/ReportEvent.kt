package com.yandex.passport.internal.report.reporters

/**
 * Why an account's tokens were dropped, sent as the reason of [ClientReporter.reportAccountEvent];
 * a detail, when given, follows the reason.
 */
enum class ReportEvent(private val reason: String) {
    BIND_PHONE_SUBMIT("bind_phone_submit"),
    BIND_PHONE_COMMIT("bind_phone_commit"),
    AUTH_SDK_NATIVE("auth_sdk_native");

    fun eventName(detail: String?): String = if (detail == null) reason else "$reason: $detail"
}
