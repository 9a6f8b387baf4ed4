package com.yandex.passport.internal.report

import com.yandex.passport.internal.properties.LoginProperties
import com.yandex.passport.internal.ui.bouncer.model.loginPropertiesToString

/**
 * The login request the bouncer works on, in the short form of loginPropertiesToString; "null"
 * before the request is known.
 */
internal class LoginPropertiesReportParam(loginProperties: LoginProperties?) : ReportParam {

    override val name: String
        get() = "login_properties"

    override val value: String = loginProperties?.let { loginPropertiesToString(it) } ?: "null"

    override fun shouldSend() = true
}
