package com.yandex.passport.internal.ui.authsdk

import android.os.Parcel
import android.os.Parcelable
import com.yandex.passport.internal.entities.Uid

/**
 * Step after the backend refused the account [uid] (its token is no longer valid). With
 * [reloginStarted] the relogin screen for that account has been opened and the flow waits for its
 * result.
 */
internal class AuthSdkResultFailure(
    val uid: Uid,
    val reloginStarted: Boolean,
) : AuthSdkResult() {

    override fun process(presenter: AuthSdkViewModel): AuthSdkResult? = null

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(uid, flags)
        out.writeInt(if (reloginStarted) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<AuthSdkResultFailure> {
        override fun createFromParcel(parcel: Parcel): AuthSdkResultFailure = AuthSdkResultFailure(
            parcel.readParcelable(Uid::class.java.classLoader)!!,
            parcel.readInt() == 1,
        )

        override fun newArray(size: Int): Array<AuthSdkResultFailure?> = arrayOfNulls(size)
    }
}
