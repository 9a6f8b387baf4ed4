/*
 * A step that stops the flow on an error. It gives no next step and shows the error together with
 * its account. In a parcel it is written and read as the error first, then the account.
 */
package com.yandex.passport.internal.ui.authsdk

import android.os.Parcel
import android.os.Parcelable
import com.yandex.passport.internal.account.MasterAccount
import com.yandex.passport.internal.ui.UiError

/**
 * Step after a failure (network, backend, parsing) while working for [masterAccount]: the screen
 * shows [error] and the flow waits for a retry.
 */
internal class AuthSdkErrorResult(
    val error: UiError,
    override val masterAccount: MasterAccount,
) : AuthSdkResult() {

    /**
     * Returning null ends the processing loop, so the error stays on screen until a retry starts
     * the flow again.
     */
    override fun process(presenter: AuthSdkViewModel): AuthSdkResult? = null

    override fun updateView(view: AuthSdkView) {
        view.showError(error, masterAccount)
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(error, flags)
        out.writeParcelable(masterAccount, flags)
    }

    companion object CREATOR : Parcelable.Creator<AuthSdkErrorResult> {
        /**
         * Reads in the same order that writeToParcel writes. The !! makes a missing error or
         * account throw.
         */
        override fun createFromParcel(parcel: Parcel): AuthSdkErrorResult = AuthSdkErrorResult(
            parcel.readParcelable(UiError::class.java.classLoader)!!,
            parcel.readParcelable(AuthSdkErrorResult::class.java.classLoader)!!,
        )

        override fun newArray(size: Int): Array<AuthSdkErrorResult?> = arrayOfNulls(size)
    }
}
