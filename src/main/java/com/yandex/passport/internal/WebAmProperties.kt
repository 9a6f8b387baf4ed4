package com.yandex.passport.internal

import android.os.Parcel
import android.os.Parcelable

/**
 * Options of the web login (WebAM) for one login request: [forceWebAm] makes it used even where
 * it would otherwise be off.
 */
data class WebAmProperties(
    @JvmField val forceWebAm: Boolean,
    @JvmField val ignoreExperiments: Boolean,
) : Parcelable {

    val forceEnabled: Boolean get() = forceWebAm

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (forceWebAm) 1 else 0)
        dest.writeInt(if (ignoreExperiments) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WebAmProperties> = object : Parcelable.Creator<WebAmProperties> {
            override fun createFromParcel(parcel: Parcel): WebAmProperties =
                WebAmProperties(parcel.readInt() != 0, parcel.readInt() != 0)

            override fun newArray(size: Int): Array<WebAmProperties?> = arrayOfNulls(size)
        }
    }
}
