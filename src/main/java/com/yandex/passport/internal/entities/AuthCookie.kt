/*
 * Carries an account's yandexuid and session cookie between processes as a Parcelable.
 * writeToParcel and CREATOR must handle the two strings in the same order, yandexUid first.
 */
package com.yandex.passport.internal.entities

import android.os.Parcel
import android.os.Parcelable

/** The web session cookie saved for an account: its yandexuid and the session cookie itself. */
data class AuthCookie(val yandexUid: String, val authCookie: String) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(yandexUid)
        dest.writeString(authCookie)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AuthCookie> = object : Parcelable.Creator<AuthCookie> {
            // A null string read back becomes empty through orEmpty, so a restored cookie never
            // holds null.
            override fun createFromParcel(parcel: Parcel): AuthCookie =
                AuthCookie(parcel.readString().orEmpty(), parcel.readString().orEmpty())

            override fun newArray(size: Int): Array<AuthCookie?> = arrayOfNulls(size)
        }
    }
}
