package com.yandex.passport.internal.report

import util.maskToken

/**
 * The auth code a successful bouncer hands back; like tokens, it is reported only masked.
 */
internal class CodeReportParam(code: String?) : ReportParam {

    override val name: String
        get() = "code"

    override val value: String = if (code != null) maskToken(code).toString() else "null"

    override fun shouldSend() = true
}
