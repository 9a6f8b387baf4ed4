/*
 * Names a backend authorization track together with its environment, and carries both between
 * processes as a Parcelable.
 */
package com.yandex.passport.internal.entities

import android.os.Parcel
import android.os.Parcelable
import com.yandex.passport.internal.Environment

/** An authorization track on the backend: its id and the environment it lives in. */
data class TrackId(
    val environment: Environment,
    val value: String,
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * The environment goes first and the id second; createFromParcel reads them in this same
     * order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(environment, flags)
        dest.writeString(value)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TrackId> = object : Parcelable.Creator<TrackId> {
            // Both fields are required: a null environment or id read back makes !! throw
            // NullPointerException.
            override fun createFromParcel(parcel: Parcel): TrackId = TrackId(
                parcel.readParcelable(Environment::class.java.classLoader)!!,
                parcel.readString()!!,
            )

            override fun newArray(size: Int): Array<TrackId?> = arrayOfNulls(size)
        }
    }
}
