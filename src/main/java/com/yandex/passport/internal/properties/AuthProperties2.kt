/*
 * Carries a turbo app's authorization request between components as a Parcelable. writeToParcel
 * and CREATOR write and read the environment, client id, app id, scopes and theme in one fixed
 * order.
 */
package com.yandex.passport.internal.properties

import android.os.Parcel
import android.os.Parcelable
import com.yandex.passport.api.PassportTheme
import com.yandex.passport.api.StashEvent
import com.yandex.passport.internal.Environment

/**
 * Authorization request of a turbo app: the app ([turboAppIdentifier]) asks the account for a
 * token for OAuth client [clientId] with [scopes]; its screens use [theme].
 */
data class AuthProperties2(
    val environment: Environment,
    val clientId: String,
    val turboAppIdentifier: String,
    val scopes: List<String>,
    val theme: PassportTheme,
) : StashEvent {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(environment, flags)
        dest.writeString(clientId)
        dest.writeString(turboAppIdentifier)
        dest.writeStringList(scopes)
        // The theme is written as its enum name, and createFromParcel turns it back with valueOf,
        // so renaming a PassportTheme constant breaks reading parcels written with the old name.
        dest.writeString(theme.name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AuthProperties2> = object : Parcelable.Creator<AuthProperties2> {
            // The !! calls throw when the environment or a string field was written as null.
            override fun createFromParcel(parcel: Parcel): AuthProperties2 = AuthProperties2(
                parcel.readParcelable(Environment::class.java.classLoader)!!,
                parcel.readString()!!,
                parcel.readString()!!,
                ArrayList<String>().also { parcel.readStringList(it) },
                PassportTheme.valueOf(parcel.readString()!!),
            )

            override fun newArray(size: Int): Array<AuthProperties2?> = arrayOfNulls(size)
        }
    }
}
