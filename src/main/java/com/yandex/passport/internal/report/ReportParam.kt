package com.yandex.passport.internal.report

/** One named value sent with a report event. */
interface ReportParam {
    val name: String
    val value: String?

    /** False leaves this param out of the event. */
    fun shouldSend(): Boolean
}
