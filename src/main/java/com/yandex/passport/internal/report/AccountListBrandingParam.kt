package com.yandex.passport.internal.report

import com.yandex.passport.api.AccountListShowMode

class AccountListBrandingParam(accountListShowMode: AccountListShowMode) : ReportParam {
	/**
	 * Custom is matched with is, so every Custom instance reports the same string.
	 */
	override val value = when (accountListShowMode) {
		is AccountListShowMode.Custom -> "Custom"
		AccountListShowMode.WhiteLabel -> "WhiteLabel"
		AccountListShowMode.Yandex -> "Yandex"
	}

	override val name: String
		get() = "account_list_branding"

	override fun shouldSend() = true
}
