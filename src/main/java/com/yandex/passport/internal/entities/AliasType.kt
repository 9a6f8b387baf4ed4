package com.yandex.passport.internal.entities

import android.os.Parcel
import android.os.Parcelable

/** An alias kind (e.g. "portal", "phonenumber") requested with a new account. */
data class AliasType(val value: String) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(value)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AliasType> = object : Parcelable.Creator<AliasType> {
            override fun createFromParcel(parcel: Parcel): AliasType = AliasType(parcel.readString()!!)
            override fun newArray(size: Int): Array<AliasType?> = arrayOfNulls(size)
        }
    }
}
