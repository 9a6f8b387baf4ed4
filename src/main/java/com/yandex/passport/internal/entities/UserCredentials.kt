/*
 * Holds login credentials for an environment, with an optional avatar URL, and carries them across
 * a Parcel; writeToParcel and CREATOR must keep the same field order.
 */
package com.yandex.passport.internal.entities

import android.os.Parcel
import android.os.Parcelable
import com.yandex.passport.internal.Environment

data class UserCredentials(
    val environment: Environment,
    val login: String,
    val password: String,
    val avatarUrl: String?,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(environment, flags)
        parcel.writeString(login)
        parcel.writeString(password)
        parcel.writeString(avatarUrl)
    }

    // Hashes the environment by its integer value rather than by identity.
    override fun hashCode(): Int {
        var result = environment.integerValue * 31
        // With integerValue 1, login hash 2, password hash 3 and no avatar, the steps give 31,
        // then 1023, then 31806, plus 0; sums wrap on Int overflow.
        result = (result + login.hashCode()) * 31
        result = (result + password.hashCode()) * 31
        return result + (avatarUrl?.hashCode() ?: 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UserCredentials> {
            // A null login or password in the parcel fails the !! with NullPointerException;
            // avatarUrl may stay null.
            override fun createFromParcel(parcel: Parcel) =
                UserCredentials(
                    parcel.readParcelable(UserCredentials::class.java.classLoader)!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString(),
                )

            override fun newArray(size: Int) = arrayOfNulls<UserCredentials?>(size)
        }
    }
}
