/*
 * Report parameter whose name comes from a private type. An Int becomes uids_shown_count, and a
 * Boolean becomes is_relogin. Text with a raw type number is stored unchanged.
 */
package com.yandex.passport.internal.report

class SignatureReportParam : ReportParam {
	override val value: String
	private val type: Int

	/**
	 * Every type, known or not, stores value as given.
	 */
	constructor(value: String, type: Int) {
		this.type = type
		this.value = when (type) {
			TYPE_SUBTYPE -> value
			TYPE_APP_SIGNATURE -> value
			TYPE_PARAM -> value
			else -> value
		}
	}

	/**
	 * The count is stored in decimal, so 3 is reported as uids_shown_count=3.
	 */
	constructor(i: Int) : this(i.toString(), TYPE_UIDS_SHOWN_COUNT)
	/**
	 * The Boolean is stored as true or false under is_relogin.
	 */
	constructor(b: Boolean) : this(b.toString(), TYPE_IS_RELOGIN)
	/**
	 * Unknown type numbers fall back to uids_shown_count.
	 */
	override val name: String
		get() = when (type) {
			TYPE_SUBTYPE -> "subtype"
			TYPE_UIDS_SHOWN_COUNT -> "uids_shown_count"
			TYPE_APP_SIGNATURE -> "app_signature"
			TYPE_PARAM -> "param"
			TYPE_IS_RELOGIN -> "is_relogin"
			else -> "uids_shown_count"
		}

	/**
	 * Every type returns true, including uids_shown_count through the else branch.
	 */
	override fun shouldSend(): Boolean {
		return when (type) {
			TYPE_SUBTYPE -> true
			TYPE_APP_SIGNATURE -> true
			TYPE_PARAM -> true
			TYPE_IS_RELOGIN -> true
			else -> true
		}
	}

	private companion object {
		const val TYPE_APP_SIGNATURE = 0
		const val TYPE_PARAM = 1
		const val TYPE_IS_RELOGIN = 2
		const val TYPE_SUBTYPE = 3
		const val TYPE_UIDS_SHOWN_COUNT = 4
	}

}
