/*
 * Turns a BouncerResult into a short text under the name result, and the parameter is always sent.
 */
package com.yandex.passport.internal.report

import com.yandex.passport.internal.ui.bouncer.model.BouncerResult

class BouncerResultReportParam(
	result: BouncerResult
) : ReportParam {

	/**
	 * Only Error keeps its details; for example code 5 with message timeout gives Error(5,
	 * timeout). Exception, Success and OpenUrl keep only their variant name followed by (...). The
	 * when has no else branch, so a new BouncerResult subtype must be added here.
	 */
	override val value: String = when (result) {
		BouncerResult.Cancelled -> "Cancelled"
		BouncerResult.Forbidden -> "Forbidden"
		BouncerResult.Pending -> "Pending"
		BouncerResult.NoOpAction -> "NoOpAction"
		is BouncerResult.Error -> "Error(${result.code}, ${result.message})"
		is BouncerResult.Exception -> "Exception(...)"
		is BouncerResult.Success -> "Success(...)"
		is BouncerResult.OpenUrl -> "OpenUrl(...)"
	}

	override val name: String
		get() = "result"
	override fun shouldSend() = true
}
