/*
 * Describes an account's credentials as one of three Parcelable kinds. Each kind writes an int tag
 * first. CREATOR reads that tag back to pick the kind. Only the provided kind writes further data,
 * its ClientCredentials, after the tag.
 */
package com.yandex.passport.internal.credentials

import android.os.Parcel
import android.os.Parcelable

sealed interface Credentials : Parcelable {
    /**
     * As a singleton, reading tag 0 back from a parcel yields this same instance.
     */
    object EmptyCredentials : Credentials {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(0)
    }

    object PlainCredentials : Credentials {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)
    }

    data class ProvidedCredentials(val clientCredentials: ClientCredentials) : Credentials {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The tag must come first, because CREATOR reads it before deciding whether
            // ClientCredentials data follows.
            dest.writeInt(2)
            clientCredentials.writeToParcel(dest, flags)
        }

        override fun toString(): String = "Provided(clientCredentials=$clientCredentials)"
    }

    companion object {
        /** Reads the kind written first (0 empty, 1 plain, 2 provided) and then its data. */
        @JvmField
        val CREATOR: Parcelable.Creator<Credentials> = object : Parcelable.Creator<Credentials> {
            override fun createFromParcel(parcel: Parcel): Credentials = when (parcel.readInt()) {
                0 -> EmptyCredentials
                1 -> PlainCredentials
                else -> ProvidedCredentials(ClientCredentials.CREATOR.createFromParcel(parcel))
            }

            override fun newArray(size: Int): Array<Credentials?> = arrayOfNulls(size)
        }
    }
}
