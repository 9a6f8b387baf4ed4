package com.yandex.passport.internal.entities

import android.os.Parcel
import android.os.Parcelable
import com.yandex.passport.internal.Environment

/**
 * A session cookie taken from a web login: the environment it belongs to, the cookie text and
 * the host it was set for.
 */
data class Cookie(
    val environment: Environment,
    val value: String?,
    val host: String?,
) : Parcelable {

    override fun toString(): String = "Cookie(environment=$environment, host=$host)"

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(environment, flags)
        dest.writeString(value)
        dest.writeString(host)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Cookie> = object : Parcelable.Creator<Cookie> {
            override fun createFromParcel(parcel: Parcel): Cookie = Cookie(
                parcel.readParcelable(Environment::class.java.classLoader)!!,
                parcel.readString(),
                parcel.readString(),
            )

            override fun newArray(size: Int): Array<Cookie?> = arrayOfNulls(size)
        }
    }
}
