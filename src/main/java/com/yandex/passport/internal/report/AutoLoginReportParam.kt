/*
 * Report parameter for the auto-login flow, whose name is chosen by a private integer type. A
 * String becomes param_value, a LoginMode becomes passport_auto_login_mode, and an ArrayList
 * becomes uids_shown. The public Boolean constructor takes a raw type number and stores the
 * Boolean's text for any type. All constructors end in one value string and one type, and name and
 * shouldSend read only the type.
 */
package com.yandex.passport.internal.report

import com.yandex.passport.api.LoginMode

class AutoLoginReportParam : ReportParam {
	override val value: String
	private val type: Int

	constructor(value: String) : this(value, TYPE_PARAM_VALUE)
	/**
	 * The when returns value for every type, so the text is never altered here.
	 */
	private constructor(value: String, type: Int) {
		this.type = type
		this.value = when (type) {
			TYPE_UIDS_SHOWN -> value
			TYPE_PARAM_VALUE -> value
			TYPE_IS_WEBAUTHN_AVAILABLE -> value
			TYPE_SUCCESS -> value
			else -> value
		}
	}

	/**
	 * The exhaustive when maps ONE_ACCOUNT to OneAccount and ONE_OR_MORE_ACCOUNT to
	 * OneOrMoreAccounts, so a new LoginMode constant needs its own branch before this compiles.
	 */
	constructor(mode: LoginMode) : this(
		kotlin.run {
			when (mode) {
				LoginMode.ONE_ACCOUNT -> "OneAccount"
				LoginMode.ONE_OR_MORE_ACCOUNT -> "OneOrMoreAccounts"
			}
		},
		TYPE_PASSPORT_AUTO_LOGIN_MODE
	)

	/**
	 * The list is rendered by its toString, for example [1, 2].
	 */
	constructor(uid: ArrayList<*>) : this(uid.toString(), TYPE_UIDS_SHOWN)
	/**
	 * For example type 3 with true reports success=true, and type 2 with false reports
	 * is_webauthn_available=false.
	 */
	constructor(type: Int, b: Boolean) {
		this.type = type
		this.value = when (type) {
			TYPE_UIDS_SHOWN -> b.toString()
			TYPE_PASSPORT_AUTO_LOGIN_MODE -> b.toString()
			TYPE_PARAM_VALUE -> b.toString()
			TYPE_IS_WEBAUTHN_AVAILABLE -> b.toString()
			TYPE_SUCCESS -> b.toString()
			else -> b.toString()
		}
	}

	/**
	 * Unknown type numbers are reported as uids_shown, the same name as type 4.
	 */
	override val name: String
		get() = when (type) {
			TYPE_UIDS_SHOWN -> "uids_shown"
			TYPE_PASSPORT_AUTO_LOGIN_MODE -> "passport_auto_login_mode"
			TYPE_PARAM_VALUE -> "param_value"
			TYPE_IS_WEBAUTHN_AVAILABLE -> "is_webauthn_available"
			TYPE_SUCCESS -> "success"
			else -> "uids_shown"
		}

	/**
	 * Every type returns true.
	 */
	override fun shouldSend(): Boolean {
		return when (type) {
			TYPE_UIDS_SHOWN -> true
			TYPE_PASSPORT_AUTO_LOGIN_MODE -> true
			TYPE_PARAM_VALUE -> true
			TYPE_IS_WEBAUTHN_AVAILABLE -> true
			TYPE_SUCCESS -> true
			else -> true
		}
	}

	private companion object {
		const val TYPE_PASSPORT_AUTO_LOGIN_MODE = 0
		const val TYPE_PARAM_VALUE = 1
		const val TYPE_IS_WEBAUTHN_AVAILABLE = 2
		const val TYPE_SUCCESS = 3
		const val TYPE_UIDS_SHOWN = 4
	}

}
