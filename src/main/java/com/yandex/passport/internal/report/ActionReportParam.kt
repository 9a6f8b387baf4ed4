/*
 * Report parameter whose name is chosen by an integer kind fixed at construction. The value is
 * never transformed by kind: it is the given text, a list's toString, or a Boolean's toString. The
 * kind constants are private, so callers of the two public kind-taking constructors pass raw
 * numbers such as 4 for show_close_button.
 */
package com.yandex.passport.internal.report

class ActionReportParam : ReportParam {
	override val value: String

	private val kind: Int

	/**
	 * Every kind, known or not, stores s unchanged; only name reads kind later.
	 */
	constructor(s: String, kind: Int) {
		this.kind = kind
		this.value = when (kind) {
			TYPE_ACTION -> s
			TYPE_DEVICE_ID -> s
			TYPE_IS_AUTH_URL_REQUIRED -> s
			TYPE_METHOD -> s
			TYPE_SHOW_CLOSE_BUTTON -> s
			else -> s
		}
	}

	constructor(deviceId: String) : this(deviceId, TYPE_DEVICE_ID)
	/**
	 * The list is rendered by its toString, so two uids 1 and 2 give the value [1, 2].
	 */
	constructor(uid: MutableList<*>) : this(uid.toString(), TYPE_UIDS_DISABLED_AUTOLOGIN)
	/**
	 * The Boolean becomes true or false whatever the kind; for example kind 2 with true reports
	 * is_auth_url_required=true.
	 */
	constructor(type: Int, b: Boolean) {
		this.kind = type
		this.value = when (type) {
			TYPE_IS_AUTH_URL_REQUIRED -> b.toString()
			TYPE_SHOW_CLOSE_BUTTON -> b.toString()
			else -> b.toString()
		}
	}

	/**
	 * Any kind outside 0 to 5 is reported as uids_disabled_autologin, the same name as kind 5.
	 */
	override val name: String
		get() = when (kind) {
			TYPE_SHOW_CLOSE_BUTTON -> "show_close_button"
			TYPE_IS_AUTH_URL_REQUIRED -> "is_auth_url_required"
			TYPE_ACTION -> "action"
			TYPE_UIDS_DISABLED_AUTOLOGIN -> "uids_disabled_autologin"
			TYPE_DEVICE_ID -> "device_id"
			TYPE_METHOD -> "method"
			else -> "uids_disabled_autologin"
		}

	/**
	 * Every branch, including unknown kinds, returns true.
	 */
	override fun shouldSend(): Boolean {
		return when (kind) {
			TYPE_UIDS_DISABLED_AUTOLOGIN -> true
			TYPE_ACTION -> true
			TYPE_SHOW_CLOSE_BUTTON -> true
			TYPE_IS_AUTH_URL_REQUIRED -> true
			TYPE_METHOD -> true
			TYPE_DEVICE_ID -> true
			else -> true
		}
	}

	private companion object {
		const val TYPE_ACTION = 0
		const val TYPE_DEVICE_ID = 1
		const val TYPE_IS_AUTH_URL_REQUIRED = 2
		const val TYPE_METHOD = 3
		const val TYPE_SHOW_CLOSE_BUTTON = 4
		const val TYPE_UIDS_DISABLED_AUTOLOGIN = 5
	}

}
