/*
 * Report parameter for the bouncer screens, whose name comes from a private integer type.
 * BouncerData goes through bouncerParametersToString, and a Throwable goes through
 * throwableToString. Plain text with a raw type number is stored unchanged. A null object of
 * either kind is reported as the literal text null rather than being left out.
 */
package com.yandex.passport.internal.report

import com.yandex.passport.internal.ui.bouncer.model.BouncerData
import com.yandex.passport.internal.ui.bouncer.model.bouncerParametersToString
import errors.throwableToString

class BouncerReportParam : ReportParam {
	override val value: String
	private val type: Int

	/**
	 * Every type stores value as given; only name depends on type.
	 */
	constructor(value: String, type: Int) {
		this.type = type
		this.value = when (type) {
			TYPE_RESULT -> value
			TYPE_LANGUAGE -> value
			TYPE_REASON -> value
			TYPE_THROWABLE -> value
			TYPE_BOUNCER_PARAMETERS -> value
			else -> value
		}
	}

	/**
	 * bouncerParametersToString runs only for a non-null argument; null becomes the four-letter
	 * text null.
	 */
	constructor(parameters: BouncerData?) : this(parameters?.let {
		bouncerParametersToString(it)
	} ?: "null", TYPE_BOUNCER_PARAMETERS)

	/**
	 * The throwable is rendered by throwableToString under the name throwable; null as the text
	 * null.
	 */
	constructor(th: Throwable?) : this(th?.let { throwableToString(it) } ?: "null", TYPE_THROWABLE)

	/**
	 * Type numbers outside 0 to 4 are reported as result.
	 */
	override val name: String
		get() = when (type) {
			TYPE_RESULT -> "result"
			TYPE_LANGUAGE -> "language"
			TYPE_REASON -> "reason"
			TYPE_THROWABLE -> "throwable"
			TYPE_BOUNCER_PARAMETERS -> "bouncer_parameters"
			else -> "result"
		}

	/**
	 * Every type returns true.
	 */
	override fun shouldSend(): Boolean {
		return when (type) {
			TYPE_RESULT -> true
			TYPE_LANGUAGE -> true
			TYPE_REASON -> true
			TYPE_THROWABLE -> true
			TYPE_BOUNCER_PARAMETERS -> true
			else -> true
		}
	}

	private companion object {
		const val TYPE_BOUNCER_PARAMETERS = 0
		const val TYPE_LANGUAGE = 1
		const val TYPE_REASON = 2
		const val TYPE_THROWABLE = 3
		const val TYPE_RESULT = 4
	}

}
