package com.yandex.passport.internal.entities

import android.os.Parcel
import android.os.Parcelable

/**
 * A device-flow authorization code: [deviceCode] is polled by this device, [userCode] is typed by
 * the user on another one; [interval] and [expiresIn] are in seconds.
 */
data class DeviceCode(
    val interval: Int,
    val expiresIn: Int,
    val deviceCode: String,
    val userCode: String,
    val verificationUrl: String?,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(interval)
        dest.writeInt(expiresIn)
        dest.writeString(deviceCode)
        dest.writeString(userCode)
        dest.writeString(verificationUrl)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DeviceCode> = object : Parcelable.Creator<DeviceCode> {
            override fun createFromParcel(parcel: Parcel): DeviceCode = DeviceCode(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
            )

            override fun newArray(size: Int): Array<DeviceCode?> = arrayOfNulls(size)
        }
    }
}
