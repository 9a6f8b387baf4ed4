/*
 * Holds the auth state reached while waiting on payment: the account, its permissions result and
 * its auth info. It writes them to a Parcel in that fixed order, and AuthStateCreator rebuilds the
 * object by reading them back in the same order.
 */
package com.yandex.passport.internal.ui.authsdk

import android.os.Parcel
import android.os.Parcelable
import com.yandex.passport.internal.account.MasterAccount
import com.yandex.passport.internal.network.response.AuthInfo
import com.yandex.passport.internal.network.response.PermissionsResult

data class WaitingPaymentAuthState constructor(
    override val masterAccount: MasterAccount,
    val permissionsResult: PermissionsResult,
    val arguments: AuthInfo
) : AuthState() {
    override fun withPresenter(presenter: Callback): AuthState? {
        return null
    }

    /**
     * The write order must match createFromParcel exactly. A swapped field would be read as the
     * wrong type.
     */
    override fun writeToParcel(out: Parcel, i: Int) {
        out.writeParcelable(masterAccount, i)
        // These two are written inline, without a class header, so the creator reads them through
        // their own CREATORs, not through readParcelable.
        permissionsResult.writeToParcel(out, i)
        arguments.writeToParcel(out, i)
    }

    companion object {

        @JvmField
        val CREATOR = AuthStateCreator()
    }

    class AuthStateCreator : Parcelable.Creator<WaitingPaymentAuthState> {
        override fun createFromParcel(parcel: Parcel): WaitingPaymentAuthState {
            return WaitingPaymentAuthState(
                parcel.readParcelable(WaitingPaymentAuthState::class.java.classLoader)!!,
                PermissionsResult.CREATOR.createFromParcel(parcel),
                AuthInfo.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(n: Int): Array<WaitingPaymentAuthState?> {
            return kotlin.arrayOfNulls(n)
        }
    }
}
