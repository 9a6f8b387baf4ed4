/*
 * Holds a one-time code with its lifetime and environment, and moves it between processes as a
 * Parcelable.
 */
package com.yandex.passport.internal.entities

import android.os.Parcel
import android.os.Parcelable
import com.yandex.passport.internal.Environment

/**
 * A one-time authorization code issued for an account ([value]), valid [expiresIn] seconds in
 * [environment].
 */
data class ChildCode(
    val expiresIn: Int,
    val environment: Environment,
    val value: String,
) : Parcelable {
    /**
     * Leaves value out, so printing the object never shows the code itself.
     */
    override fun toString(): String = "ChildCode(expiresIn=$expiresIn, environment=$environment)"

    override fun describeContents(): Int = 0

    /**
     * The order is int, Environment, string; createFromParcel reads in exactly this order, so any
     * change must be made on both sides.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(expiresIn)
        dest.writeParcelable(environment, flags)
        dest.writeString(value)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChildCode> = object : Parcelable.Creator<ChildCode> {
            // A null environment or value read back makes !! throw NullPointerException.
            override fun createFromParcel(parcel: Parcel): ChildCode = ChildCode(
                parcel.readInt(),
                parcel.readParcelable(Environment::class.java.classLoader)!!,
                parcel.readString()!!,
            )

            override fun newArray(size: Int): Array<ChildCode?> = arrayOfNulls(size)
        }
    }
}
