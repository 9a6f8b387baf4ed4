/*
 * Reports the account list show mode under the name account_list_branding, spelled exactly like
 * its enum constant, and it is always sent.
 */
package com.yandex.passport.internal.report

import com.yandex.passport.api.AccountListShowMode

class AccountListBrandingParam(accountListShowMode: AccountListShowMode) : ReportParam {
	/**
	 * The when has no else branch, so adding an AccountListShowMode constant stops this from
	 * compiling until it gets its own text.
	 */
	override val value = when (accountListShowMode) {
		AccountListShowMode.Custom -> "Custom"
		AccountListShowMode.WhiteLabel -> "WhiteLabel"
		AccountListShowMode.Yandex -> "Yandex"
	}

	override val name: String
		get() = "account_list_branding"

	override fun shouldSend() = true
}
