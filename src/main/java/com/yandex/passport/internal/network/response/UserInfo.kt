package com.yandex.passport.internal.network.response

import android.os.Parcel
import android.os.Parcelable

/**
 * What a lite account still needs, as the magic-link status gives it: one necessity code each
 * for the phone, the username (first and last name) and the password. The lite registration
 * screens ask for a piece when its code is 2 (optional) or 3 (required).
 */
data class UserInfo(
    @JvmField val phoneStatus: Int,
    @JvmField val usernameStatus: Int,
    @JvmField val passwordStatus: Int,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(phoneStatus)
        out.writeInt(usernameStatus)
        out.writeInt(passwordStatus)
    }

    companion object {
        /** Nothing is needed. */
        @JvmField
        val EMPTY = UserInfo(0, 0, 0)

        @JvmField
        val CREATOR = object : Parcelable.Creator<UserInfo> {
            override fun createFromParcel(parcel: Parcel) =
                UserInfo(parcel.readInt(), parcel.readInt(), parcel.readInt())

            override fun newArray(size: Int) = arrayOfNulls<UserInfo>(size)
        }
    }
}
