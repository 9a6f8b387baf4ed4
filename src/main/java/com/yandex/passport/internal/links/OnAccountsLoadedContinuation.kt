/*
 * Finishes link handling once accounts are loaded: it picks an account, either the one passed in
 * or one found by auto-login, and posts a QrWithoutQrSlider result to the view model.
 */
package com.yandex.passport.internal.links

import android.net.Uri
import com.yandex.passport.api.LoginMode
import com.yandex.passport.internal.PassportAccount
import com.yandex.passport.internal.account.MasterAccount
import com.yandex.passport.internal.autologin.AutoLoginUseCase
import com.yandex.passport.internal.properties.LoginProperties

internal class OnAccountsLoadedContinuation(private val properties: LoginProperties, private val viewModel: LinkHandlingViewModel, private val account: PassportAccount?, private val uri: Uri, private val browserName: String?) {
    suspend fun invoke() {
        // Only accounts that pass the login properties' filter are reset and offered to
        // auto-login.
        val filteredAccounts: List<MasterAccount> = properties.accountFilter.filter(viewModel.accountsRetriever.getAccount().accounts())
        val autoLoginResult: MasterAccount? = if (account != null) account else {
            for (account in filteredAccounts) {
                // Each filtered account's flag is set to false before auto-login runs; this
                // happens only when no account was passed in.
                viewModel.preferenceStorage.forUid(account.uid()).setAccountFlag(false)
            }
            val result: Result<MasterAccount> = viewModel.autoLoginUseCase.execute(AutoLoginUseCase.Request(LoginMode.ONE_OR_MORE_ACCOUNT, filteredAccounts))
            // A failed auto-login yields null, so the result carries no account and sliderFrom
            // becomes 3.
            result.getOrNull()
        }
        // 1 = current account, 2 = found by auto-login, 3 = no account
        val sliderFrom: Int
        sliderFrom = if (account == null) {
            if (autoLoginResult != null) 2 else 3
        } else {
            1
        }
        viewModel.resultEvent.postValue(LinkHandlingResult.QrWithoutQrSlider(sliderFrom, uri, autoLoginResult, browserName))
    }
}
