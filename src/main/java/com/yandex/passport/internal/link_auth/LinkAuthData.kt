package com.yandex.passport.internal.link_auth

import android.os.Parcel
import android.os.Parcelable
import com.yandex.passport.internal.Environment

/**
 * A link that signs in on this device once another device that has the account opens it (shown as a
 * QR code): the backend track it belongs to, the link, the path to poll for its state with its CSRF
 * token, when it expires (seconds since the epoch) and where the browser goes after it.
 */
data class LinkAuthData(
    val environment: Environment,
    val trackId: String,
    val link: String,
    val pollPath: String,
    val csrfToken: String,
    val expiresAt: Long,
    val redirectUrl: String?,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(environment, flags)
        dest.writeString(trackId)
        dest.writeString(link)
        dest.writeString(pollPath)
        dest.writeString(csrfToken)
        dest.writeLong(expiresAt)
        dest.writeString(redirectUrl)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LinkAuthData> = object : Parcelable.Creator<LinkAuthData> {
            override fun createFromParcel(parcel: Parcel) = LinkAuthData(
                @Suppress("DEPRECATION") parcel.readParcelable(Environment::class.java.classLoader)!!,
                parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
                parcel.readLong(), parcel.readString(),
            )

            override fun newArray(size: Int): Array<LinkAuthData?> = arrayOfNulls(size)
        }
    }
}
