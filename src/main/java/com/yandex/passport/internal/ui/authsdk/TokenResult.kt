package com.yandex.passport.internal.ui.authsdk

import android.os.Parcel
import android.os.Parcelable
import com.yandex.passport.internal.entities.Uid

/**
 * The OAuth token (or authorization code) the auth SDK flow obtained for the client, for the
 * account [uid].
 */
internal data class TokenResult(
    val uid: Uid,
    val value: String,
    val tokenType: String,
    val expiresIn: Long,
    val code: String?,
) : Parcelable {

    override fun describeContents(): Int = 0

    /** The order must match createFromParcel. */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(uid, flags)
        out.writeString(value)
        out.writeString(tokenType)
        out.writeLong(expiresIn)
        out.writeString(code)
    }

    companion object CREATOR : Parcelable.Creator<TokenResult> {
        override fun createFromParcel(parcel: Parcel): TokenResult = TokenResult(
            parcel.readParcelable(Uid::class.java.classLoader)!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readLong(),
            parcel.readString(),
        )

        override fun newArray(size: Int): Array<TokenResult?> = arrayOfNulls(size)
    }
}
