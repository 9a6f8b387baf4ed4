/*
 * Report parameter where a private integer type picks the reported name, while the value is built
 * by the chosen constructor. The typed constructors fix the type themselves: a String gives
 * method, an ArrayList gives uids_hidden, a Boolean gives is_new_token and a Long gives speed. The
 * two-argument constructor takes a raw type number and stores the text unchanged.
 */
package com.yandex.passport.internal.report

class AppMethodReportParam : ReportParam {
	override val value: String
	private val type: Int

	/**
	 * Every branch, including unknown types, stores the given text as is.
	 */
	constructor(value: String, type: Int) {
		this.type = type
		this.value = when (type) {
			TYPE_SPEED -> value
			TYPE_APP_ID -> value
			TYPE_IS_NEW_TOKEN -> value
			TYPE_METHOD -> value
			TYPE_NOTIFICATION_MESSAGE -> value
			else -> value
		}
	}

	constructor(methodName: String) : this(methodName, TYPE_METHOD)
	/**
	 * The list's toString becomes the value, for example [5, 7].
	 */
	constructor(uid: ArrayList<*>) : this(uid.toString(), TYPE_UIDS_HIDDEN)
	constructor(b: Boolean) {
		this.type = TYPE_IS_NEW_TOKEN
		this.value = b.toString()
	}

	/**
	 * A Long is stored in decimal, so 1500L is reported as speed=1500.
	 */
	constructor(v: Long) {
		this.type = TYPE_SPEED
		this.value = v.toString()
	}

	/**
	 * Every type returns true.
	 */
	override fun shouldSend(): Boolean {
		return when (type) {
			TYPE_SPEED -> true
			TYPE_UIDS_HIDDEN -> true
			TYPE_IS_NEW_TOKEN -> true
			TYPE_APP_ID -> true
			TYPE_METHOD -> true
			TYPE_NOTIFICATION_MESSAGE -> true
			else -> true
		}
	}

	/**
	 * Type numbers outside 0 to 5 fall back to uids_hidden.
	 */
	override val name: String
		get() = when (type) {
			TYPE_SPEED -> "speed"
			TYPE_UIDS_HIDDEN -> "uids_hidden"
			TYPE_IS_NEW_TOKEN -> "is_new_token"
			TYPE_APP_ID -> "app_id"
			TYPE_METHOD -> "method"
			TYPE_NOTIFICATION_MESSAGE -> "notification_message"
			else -> "uids_hidden"
		}

	private companion object {
		const val TYPE_APP_ID = 0
		const val TYPE_METHOD = 1
		const val TYPE_IS_NEW_TOKEN = 2
		const val TYPE_NOTIFICATION_MESSAGE = 3
		const val TYPE_SPEED = 4
		const val TYPE_UIDS_HIDDEN = 5
	}

}
