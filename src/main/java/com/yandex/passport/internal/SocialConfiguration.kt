package com.yandex.passport.internal

import android.os.Parcel
import android.os.Parcelable
import com.yandex.passport.api.SocialConfiguration as SocialNetwork

/**
 * A social login to start: the network ([network], by its [providerCode]) and the login the user
 * is expected to sign in as ([loginHint], may be null). It travels in intents and arguments.
 */
class SocialConfiguration(
    @JvmField val network: SocialNetwork,
    @JvmField val loginHint: String?,
    /** The access the provider is asked for (null: the provider's default). */
    @JvmField val scope: String? = null,
    /** Extra query parameters handed to the provider's page. */
    @JvmField val extraQueryParams: Map<String, String> = emptyMap(),
) : Parcelable {

    val providerCode: String get() = network.providerCode

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(network.name)
        out.writeString(loginHint)
        out.writeString(scope)
        out.writeMap(extraQueryParams)
    }

    override fun equals(other: Any?): Boolean =
        other is SocialConfiguration && other.network == network && other.loginHint == loginHint

    override fun hashCode(): Int = network.hashCode() * 31 + (loginHint?.hashCode() ?: 0)

    companion object Factory {

        /** The social login with [network], for [loginHint] if one is known. */
        @JvmStatic
        fun from(network: SocialNetwork, loginHint: String?): SocialConfiguration = SocialConfiguration(network, loginHint)

        @JvmStatic
        fun create(network: SocialNetwork, loginHint: String?): SocialConfiguration = from(network, loginHint)

        @JvmField
        val CREATOR = object : Parcelable.Creator<SocialConfiguration> {
            override fun createFromParcel(parcel: Parcel) =
                SocialConfiguration(
                    SocialNetwork.valueOf(parcel.readString()!!), parcel.readString(), parcel.readString(),
                    HashMap<String, String>().also { parcel.readMap(it, String::class.java.classLoader) },
                )

            override fun newArray(size: Int): Array<SocialConfiguration?> = arrayOfNulls(size)
        }
    }
}

/** The social login under the names the suggestion and social screens use. */
typealias SocialAuthConfiguration = SocialConfiguration

typealias UidHolder = SocialConfiguration
