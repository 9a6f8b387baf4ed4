/*
 * Report parameter where a private type chooses the name. A Long uid is stored in decimal under
 * uid. Text passed with type 1 is stored only in the form returned by maskToken. Text passed with
 * any other type is kept as given.
 */
package com.yandex.passport.internal.report

import util.maskToken

class MasterTokenReportParam : ReportParam {
	override val value: String

	private var type: Int

	constructor(s: Long) : this(s.toString(), TYPE_UID)
	/**
	 * Callers pass raw type numbers, for example 2 for sender and 0 for from.
	 */
	constructor(s: String, type: Int) {
		this.type = type
		this.value = when (type) {
			TYPE_SENDER -> s
			// The text is passed through maskToken, so the given token itself is not stored in
			// value.
			TYPE_MASK_MASTER_TOKEN -> maskToken(s).toString()
			TYPE_UID -> s
			TYPE_FROM -> s
			else -> s
		}
	}

	/**
	 * Every type returns true.
	 */
	override fun shouldSend(): Boolean {
		return when (type) {
			TYPE_SENDER -> true
			TYPE_MASK_MASTER_TOKEN -> true
			TYPE_FROM -> true
			TYPE_UID -> true
			else -> true
		}
	}

	/**
	 * Unknown type numbers are reported as uid.
	 */
	override val name: String
		get() = when (type) {
			TYPE_SENDER -> "sender"
			TYPE_MASK_MASTER_TOKEN -> "mask_master_token"
			TYPE_UID -> "uid"
			TYPE_FROM -> "from"
			else -> "uid"
		}

	private companion object {
		const val TYPE_FROM = 0
		const val TYPE_MASK_MASTER_TOKEN = 1
		const val TYPE_SENDER = 2
		const val TYPE_UID = 3
	}

}
