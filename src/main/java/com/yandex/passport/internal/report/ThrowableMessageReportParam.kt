/*
 * Reports a throwable's message under throwable-message, and only when the message is non-null and
 * not blank.
 */
package com.yandex.passport.internal.report

class ThrowableMessageReportParam(th: Throwable) : ReportParam {

	override val name: String
		get() = "throwable-message"
	override val value: String = th.message ?: ""
	/**
	 * A null message gives false, and so does a message of only spaces, even though value then
	 * holds that text.
	 */
	private val hasMessage = th.message?.isNotBlank() ?: false

	override fun shouldSend() = hasMessage
}
