/*
 * Report parameter whose name comes from a private type. A BouncerState goes through
 * uiStateToString, plain text is stored under state, and an Int with a raw type number is either
 * kept as a number or turned into a link mode name. TYPE_BOUNCER_STATE has no branch in name, so
 * its value goes out under the else name state.
 */
package com.yandex.passport.internal.report

import com.yandex.passport.internal.links.LinkMode
import com.yandex.passport.internal.ui.bouncer.model.BouncerState
import com.yandex.passport.internal.ui.bouncer.model.uiStateToString

class LinkModeReportParam : ReportParam {
	override val value: String
	private val type: Int

	/**
	 * Every branch stores value unchanged.
	 */
	private constructor(value: String, type: Int) {
		this.type = type
		this.value = when (type) {
			TYPE_REQUEST_CODE -> value
			TYPE_LINK_MODE -> value
			TYPE_STATE -> value
			else -> value
		}
	}

	constructor(state: BouncerState) : this(uiStateToString(state), TYPE_BOUNCER_STATE)
	constructor(state: String) : this(state, TYPE_STATE)
	/**
	 * Type 2 keeps the number as decimal text under request_code. Any other type, including
	 * unknown ones, first passes linkMode through LinkMode.requireValid and then stores
	 * LinkMode.toName's text.
	 */
	constructor(linkMode: Int, type: Int) {
		this.type = type
		this.value = when (type) {
			TYPE_REQUEST_CODE -> linkMode.toString()
			else -> {
				LinkMode.requireValid(linkMode, "linkMode")
				LinkMode.toName(linkMode)
			}
		}
	}

	/**
	 * Every type returns true.
	 */
	override fun shouldSend(): Boolean {
		return when (type) {
			TYPE_REQUEST_CODE -> true
			TYPE_LINK_MODE -> true
			TYPE_STATE -> true
			else -> true
		}
	}

	/**
	 * Types 0 and any unknown number are reported as state.
	 */
	override val name: String
		get() = when (type) {
			TYPE_REQUEST_CODE -> "request_code"
			TYPE_LINK_MODE -> "link_mode"
			TYPE_STATE -> "state"
			else -> "state"
		}

	private companion object {
		const val TYPE_BOUNCER_STATE = 0
		const val TYPE_LINK_MODE = 1
		const val TYPE_REQUEST_CODE = 2
		const val TYPE_STATE = 3
	}

}
