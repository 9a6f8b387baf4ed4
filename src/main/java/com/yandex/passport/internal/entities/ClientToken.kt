/*
 * Wraps the account's OAuth token string so it can be passed through a Parcel.
 */
package com.yandex.passport.internal.entities

import android.os.Parcel
import android.os.Parcelable

/** An OAuth token of the account for this client application. */
class ClientToken(@JvmField val value: String) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(value)
    }

    /**
     * Replaces the token with a placeholder, so printing the object never shows it.
     */
    override fun toString(): String = "ClientToken(value=<hidden>)"

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ClientToken> {
            // A null string in the parcel makes !! throw, so a restored token always holds text.
            override fun createFromParcel(parcel: Parcel) = ClientToken(parcel.readString()!!)
            override fun newArray(size: Int): Array<ClientToken?> = arrayOfNulls(size)
        }
    }
}
