/*
 * Wraps a received TokenResult. process finds the account the token belongs to, updates that
 * account, posts a TokenResultEvent to resultLiveData and returns null instead of a next result.
 * Parceling is handed entirely to TokenResult.
 */
package com.yandex.passport.internal.ui.authsdk

import android.os.Parcel
import android.os.Parcelable
import com.yandex.passport.internal.AccountsSnapshot

internal class TokenResultWrapper(
    val result: TokenResult
) : AuthSdkResult() {

    companion object CREATOR : Parcelable.Creator<TokenResultWrapper> {
        override fun createFromParcel(parcel: Parcel): TokenResultWrapper {
            // Reads the TokenResult directly, because writeToParcel writes nothing else.
            return TokenResultWrapper(TokenResult.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<TokenResultWrapper?> {
            return arrayOfNulls(size)
        }
    }

    override fun process(presenter: AuthSdkViewModel): AuthSdkResult? {
        val accounts: AccountsSnapshot = presenter.accountsProvider.get()
        val masterAccount = accounts.findByUid(result.uid)
            ?: throw IllegalStateException("Token result received, but no account for given uid!")
        // The account is updated before the event is posted to resultLiveData.
        presenter.accountsUpdater.updateAccount(masterAccount, true)
        presenter.resultLiveData.l(AuthSdkViewModel.TokenResultEvent(result))
        return null
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        result.writeToParcel(out, flags)
    }

}
