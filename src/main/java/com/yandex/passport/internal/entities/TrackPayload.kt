package com.yandex.passport.internal.entities

import android.os.Parcel
import android.os.Parcelable

/**
 * What a backend track carries for the account asked to confirm it (for a QR sign-in: the device
 * and client that opened it), as the backend's JSON text.
 */
data class TrackPayload(val payload: String?) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(payload)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TrackPayload> = object : Parcelable.Creator<TrackPayload> {
            override fun createFromParcel(parcel: Parcel) = TrackPayload(parcel.readString())

            override fun newArray(size: Int): Array<TrackPayload?> = arrayOfNulls(size)
        }
    }
}
