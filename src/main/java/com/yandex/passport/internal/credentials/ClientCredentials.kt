package com.yandex.passport.internal.credentials

import android.os.Parcel
import android.os.Parcelable
import com.yandex.passport.internal.Environment

/**
 * OAuth client id and secret that an application registered for one environment. The
 * "encrypted" names are the forms the backend requests send; they hold the same values here.
 */
data class ClientCredentials(
    val environment: Environment,
    val clientId: String,
    val clientSecret: String,
) : Parcelable, com.yandex.passport.internal.BaseCredentials {

    override val encryptedId: String get() = clientId

    override val encryptedSecret: String get() = clientSecret

    override fun toString(): String = "ClientCredentials(environment=$environment, clientId=$clientId)"

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(environment, flags)
        dest.writeString(clientId)
        dest.writeString(clientSecret)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ClientCredentials> = object : Parcelable.Creator<ClientCredentials> {
            override fun createFromParcel(source: Parcel): ClientCredentials = ClientCredentials(
                source.readParcelable(Environment::class.java.classLoader)!!,
                source.readString()!!,
                source.readString()!!,
            )

            override fun newArray(size: Int): Array<ClientCredentials?> = arrayOfNulls(size)
        }
    }
}
