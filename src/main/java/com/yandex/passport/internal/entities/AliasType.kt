package com.yandex.passport.internal.entities

import android.os.Parcel
import android.os.Parcelable

/** An account type (the backend's alias type number: 1 portal, 5 lite, 10 phonish, ...) a new account may have. */
data class AliasType(val value: Int) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(value)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AliasType> = object : Parcelable.Creator<AliasType> {
            override fun createFromParcel(parcel: Parcel): AliasType = AliasType(parcel.readInt())
            override fun newArray(size: Int): Array<AliasType?> = arrayOfNulls(size)
        }
    }
}
