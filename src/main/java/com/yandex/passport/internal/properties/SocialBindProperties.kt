package com.yandex.passport.internal.properties

import android.os.Parcel
import android.os.Parcelable
import com.yandex.passport.api.PassportSocialProfileProperties
import com.yandex.passport.api.SocialConfiguration
import com.yandex.passport.internal.Environment
import com.yandex.passport.internal.entities.Uid

/** Binding the profile of the social network [socialConfiguration] to the account [uid]. */
class SocialBindProperties(
    val uid: Uid,
    val socialConfiguration: SocialConfiguration,
) : PassportSocialProfileProperties {

    /** The environment of the account. */
    val environment: Environment get() = uid.environment

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(uid, flags)
        out.writeString(socialConfiguration.name)
    }

    companion object {
        /** The key these properties travel under in an intent's extras. */
        const val KEY = "passport-social-bind-properties"

        @JvmField
        val CREATOR = object : Parcelable.Creator<SocialBindProperties> {
            override fun createFromParcel(parcel: Parcel) = SocialBindProperties(
                parcel.readParcelable(Uid::class.java.classLoader)!!,
                SocialConfiguration.valueOf(parcel.readString()!!),
            )

            override fun newArray(size: Int): Array<SocialBindProperties?> = arrayOfNulls(size)
        }
    }
}
