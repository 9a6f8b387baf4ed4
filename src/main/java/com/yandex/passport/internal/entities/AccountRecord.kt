/*
 * Carries one client token and its client id across processes as a Parcel.
 */
package com.yandex.passport.internal.entities

import android.os.Parcel
import android.os.Parcelable

/** A stored client token ([value]) and the OAuth client it was issued to. */
data class AccountRecord(
    val value: String,
    val clientId: String,
) : Parcelable {

    val clientToken: String get() = value

    /**
     * Prints only clientId, so logging a record or putting it in a string template leaves the
     * token out.
     */
    override fun toString(): String = "AccountRecord(clientId=$clientId)"

    override fun describeContents(): Int = 0

    /**
     * The write order, value then clientId, is the order createFromParcel reads them back in.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(value)
        dest.writeString(clientId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AccountRecord> = object : Parcelable.Creator<AccountRecord> {
            // readString()!! throws NullPointerException if either string was written as null.
            override fun createFromParcel(parcel: Parcel): AccountRecord =
                AccountRecord(parcel.readString()!!, parcel.readString()!!)

            override fun newArray(size: Int): Array<AccountRecord?> = arrayOfNulls(size)
        }
    }
}
