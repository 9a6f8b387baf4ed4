/*
 * Report parameter whose value may be null, with the name chosen by a private type. A new master
 * token is stored only in the form returned by maskToken. A session hash and a new master token
 * are turned into the text null when missing. Other types keep the given text, which may itself be
 * null.
 */
package com.yandex.passport.internal.report

import com.yandex.passport.api.AccountListShowMode
import util.maskToken

class MixedReportParam : ReportParam {
	/**
	 * Nullable because the else branch in the constructor keeps a null argument, for example with
	 * type 1 (id).
	 */
	override val value: String?
	private val type: Int

	/**
	 * The enum's toString becomes the value under account_list_show_mode.
	 */
	constructor(accountListShowMode: AccountListShowMode) : this(accountListShowMode.toString(), TYPE_ACCOUNT_LIST_SHOW_MODE)
	constructor(s: String?, type: Int) {
		this.type = type
		this.value = when (type) {
			// A null token becomes null as text instead of being passed to maskToken.
			TYPE_MASK_NEW_MASTER_TOKEN -> if (s != null) maskToken(s).toString() else "null"
			TYPE_SESSION_HASH -> s ?: "null"
			else -> s
		}
	}

	/**
	 * Unknown type numbers are reported as session_hash.
	 */
	override val name: String
		get() = when (type) {
			TYPE_MASK_NEW_MASTER_TOKEN -> "mask_new_master_token"
			TYPE_ID -> "id"
			TYPE_ACCOUNT_LIST_SHOW_MODE -> "account_list_show_mode"
			TYPE_SESSION_HASH -> "session_hash"
			else -> "session_hash"
		}

	/**
	 * Every type returns true.
	 */
	override fun shouldSend(): Boolean {
		return when (type) {
			TYPE_MASK_NEW_MASTER_TOKEN -> true
			TYPE_ID -> true
			TYPE_ACCOUNT_LIST_SHOW_MODE -> true
			TYPE_SESSION_HASH -> true
			else -> true
		}
	}

	private companion object {
		const val TYPE_ACCOUNT_LIST_SHOW_MODE = 0
		const val TYPE_ID = 1
		const val TYPE_MASK_NEW_MASTER_TOKEN = 2
		const val TYPE_SESSION_HASH = 3
	}

}
