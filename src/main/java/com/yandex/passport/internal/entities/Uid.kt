/*
 * Defines an account identifier that pairs an Environment with a positive Long, with three
 * transports: a Parcel (writeToParcel and UidCreator), a Bundle entry under "passport-uid", and an
 * "<integerValue>:<value>" string from toSerializedString that deserialize reads back. Every
 * factory here and UidCreator build through the primary constructor, so the init check covers
 * them.
 */
package com.yandex.passport.internal.entities

import android.os.Bundle
import android.os.Parcel
import android.os.ParcelFormatException
import android.os.Parcelable
import kotlinx.serialization.Serializable
import com.yandex.passport.api.AccountUid
import com.yandex.passport.common.account.AccountEnvironment
import com.yandex.passport.common.account.AccountUid as CommonAccountUid
import com.yandex.passport.internal.Environment
import com.yandex.passport.internal.util.ParcelableLoader

@Serializable(with = UidSerializer::class)
data class Uid(
    override val environment: Environment,
    override val value: Long,
) : AccountUid, CommonAccountUid, Parcelable, java.io.Serializable {

    init {
        // Throws IllegalArgumentException for zero or negative values, including values read from
        // a parcel.
        require(value > 0) { "uid value must be a positive number" }
    }

    override val accountEnvironment: AccountEnvironment
        get() = when (environment) {
            Environment.PRODUCTION -> AccountEnvironment.PRODUCTION
            Environment.TESTING -> AccountEnvironment.TESTING
            Environment.RC -> AccountEnvironment.RC
            Environment.TEAM_PRODUCTION -> AccountEnvironment.TEAM_PRODUCTION
            Environment.TEAM_TESTING -> AccountEnvironment.TEAM_TESTING
            else -> error("Unknown env: $environment")
        }

    fun toBundle(): Bundle {
        val bundle = Bundle()
        bundle.putParcelable("passport-uid", this)
        return bundle
    }

    /**
     * An environment with integerValue 3 and value 42 gives "3:42", the form deserialize parses.
     */
    fun toSerializedString(): String = "" + environment.integerValue + ":" + value

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The write order must match the read order in UidCreator.createFromParcel: environment
        // first, then value.
        parcel.writeParcelable(environment, flags)
        parcel.writeLong(value)
    }

    // Hashes the environment by its integer value rather than by identity.
    override fun hashCode(): Int {
        // For example, integerValue 2 and value 5 give 2 * 31 + 5 = 67, since a small positive
        // Long hashes to itself.
        return environment.integerValue * 31 + value.hashCode()
    }

    override fun toString(): String {
        return "Uid(environment=$environment, value=$value)"
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Uid> = UidCreator()

        fun of(environment: Environment, value: Long): Uid {
            return Uid(environment, value)
        }

        fun fromBundle(bundle: Bundle): Uid {
            return fromBundleOrNull(bundle) ?: throw ParcelFormatException(
                "Invalid parcelable ${Uid::class.java.simpleName} in the bundle"
            )
        }

        fun fromPassportUid(passportUid: AccountUid): Uid {
            val environment = Environment.from(passportUid.environment)
            return Uid(environment, passportUid.value)
        }

        // Parses "<environment>:<value>"; an unknown environment falls back to production.
        fun deserialize(serialized: String): Uid? {
            val separatorIndex = serialized.indexOf(':')
            // Returns null for a missing colon (index -1), an empty environment such as ":5", or
            // an empty value such as "3:"; only the first colon splits, so "3:4:5" fails toLong.
            if (separatorIndex < 1 || separatorIndex == serialized.length - 1) return null
            val envStr = serialized.substring(0, separatorIndex)
            val uidStr = serialized.substring(separatorIndex + 1)
            val uidValue = try {
                uidStr.toLong()
            } catch (e: NumberFormatException) {
                return null
            }
            // Returning null here avoids the exception the constructor's require would throw.
            if (uidValue <= 0) return null
            var environment = Environment.PRODUCTION
            // A non-numeric environment leaves PRODUCTION in place, so "x:42" yields value 42 in
            // production.
            val envInt = try {
                envStr.toInt()
            } catch (e: NumberFormatException) {
                null
            }

            if (envInt != null && Environment.environmentsById.containsKey(envInt)) {
                environment = Environment.environmentsById[envInt]!!
            }
            return of(environment, uidValue)
        }

        fun fromBundleOrNull(bundle: Bundle): Uid? {
            // Sets the loader on the caller's bundle so the stored Uid can be unparceled; a
            // missing key yields null.
            bundle.classLoader = ParcelableLoader::class.java.classLoader
            return bundle.getParcelable("passport-uid")
        }
    }

    class UidCreator : Parcelable.Creator<Uid> {
        override fun createFromParcel(parcel: Parcel): Uid {
            // A null environment fails the !! with NullPointerException.
            return Uid(
                parcel.readParcelable(Uid::class.java.classLoader)!!,
                parcel.readLong(),
            )
        }

        override fun newArray(size: Int): Array<Uid?> {
            return arrayOfNulls(size)
        }
    }

}
