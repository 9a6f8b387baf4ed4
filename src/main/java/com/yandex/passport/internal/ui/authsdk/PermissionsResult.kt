package com.yandex.passport.internal.ui.authsdk

import android.os.Parcel
import android.os.Parcelable
import com.yandex.passport.internal.account.MasterAccount

/**
 * Step in which the client's permissions are known for [masterAccount]: the screen shows them and
 * the flow waits for the user's answer (accept, decline or another account).
 */
internal class PermissionsResult(
    val permissions: com.yandex.passport.internal.network.response.PermissionsResult,
    override val masterAccount: MasterAccount,
) : AuthSdkResult() {

    override fun process(presenter: AuthSdkViewModel): AuthSdkResult? = null

    override fun updateView(view: AuthSdkView) {
        view.showPermissions(permissions, masterAccount)
    }

    /** The order must match createFromParcel: permissions, then the account. */
    override fun writeToParcel(out: Parcel, flags: Int) {
        permissions.writeToParcel(out, flags)
        out.writeParcelable(masterAccount, flags)
    }

    companion object CREATOR : Parcelable.Creator<PermissionsResult> {
        override fun createFromParcel(parcel: Parcel): PermissionsResult = PermissionsResult(
            com.yandex.passport.internal.network.response.PermissionsResult.CREATOR.createFromParcel(parcel),
            parcel.readParcelable(PermissionsResult::class.java.classLoader)!!,
        )

        override fun newArray(size: Int): Array<PermissionsResult?> = arrayOfNulls(size)
    }
}
