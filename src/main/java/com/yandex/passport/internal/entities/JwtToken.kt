/*
 * Carries a token string and its expiry as a Parcelable; writeToParcel and createFromParcel must
 * keep the same field order, string then long.
 */
package com.yandex.passport.internal.entities

import android.os.Parcel
import android.os.Parcelable

data class JwtToken(
    val value: String,
    val expiresIn: Long
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(value)
        dest.writeLong(expiresIn)
    }

    companion object CREATOR : Parcelable.Creator<JwtToken> {
        override fun createFromParcel(parcel: Parcel): JwtToken =
            JwtToken(parcel.readString()!!, parcel.readLong())

        override fun newArray(size: Int): Array<JwtToken?> = arrayOfNulls(size)
    }
}
