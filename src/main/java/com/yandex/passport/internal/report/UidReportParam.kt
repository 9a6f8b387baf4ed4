/*
 * Report parameter whose constructor decides both the value and the name. A Uid is serialized
 * under uid. A Boolean is stored under mark_plus_users. A plain String is stored under
 * fromLoginSDK.
 */
package com.yandex.passport.internal.report

import com.yandex.passport.internal.entities.Uid

class UidReportParam : ReportParam {
	override val value: String
	private val type: Int

	/**
	 * The value is toSerializedString's output, not the Uid's toString.
	 */
	constructor(uid: Uid) {
		this.value = uid.toSerializedString()
		this.type = TYPE_UID
	}

	constructor(b: Boolean) {
		this.value = b.toString()
		this.type = TYPE_MARK_PLUS_USERS
	}

	/**
	 * Any String argument is reported under fromLoginSDK unchanged.
	 */
	constructor(value: String) {
		this.value = value
		this.type = TYPE_FROM_LOGIN_SDK
	}

	/**
	 * Only the three constructors set type, so the else branch is never reached here.
	 */
	override val name: String
		get() = when (type) {
			TYPE_FROM_LOGIN_SDK -> "fromLoginSDK"
			TYPE_UID -> "uid"
			TYPE_MARK_PLUS_USERS -> "mark_plus_users"
			else -> "uid"
		}

	/**
	 * Every type returns true.
	 */
	override fun shouldSend(): Boolean {
		return when (type) {
			TYPE_FROM_LOGIN_SDK -> true
			TYPE_UID -> true
			TYPE_MARK_PLUS_USERS -> true
			else -> true
		}
	}

	private companion object {
		const val TYPE_FROM_LOGIN_SDK = 0
		const val TYPE_MARK_PLUS_USERS = 1
		const val TYPE_UID = 2
	}

}
