/*
 * Holds what the user menu screen is opened with and parcels it in one fixed order: the theme by
 * its enum name, the environment as a Parcelable, then progressProperties written in place by its
 * own writeToParcel and read back by its CREATOR.
 */
package com.yandex.passport.internal.properties

import android.os.Parcel
import android.os.Parcelable
import com.yandex.passport.api.PassportTheme
import com.yandex.passport.api.PassportUserMenuProperties
import com.yandex.passport.internal.Environment

/**
 * What the user menu screen is opened with: its [theme], the [environment] whose menu page is
 * shown, and how its progress looks ([progressProperties]).
 */
data class UserMenuProperties(
    val theme: PassportTheme,
    val environment: Environment,
    val progressProperties: ProgressProperties,
) : PassportUserMenuProperties {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(theme.name)
        dest.writeParcelable(environment, flags)
        // Written in place rather than through writeParcelable, so no class name comes before it,
        // and createFromParcel must call ProgressProperties.CREATOR directly at this same
        // position.
        progressProperties.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserMenuProperties> = object : Parcelable.Creator<UserMenuProperties> {
            override fun createFromParcel(parcel: Parcel): UserMenuProperties = UserMenuProperties(
                PassportTheme.valueOf(parcel.readString()!!),
                parcel.readParcelable(Environment::class.java.classLoader)!!,
                ProgressProperties.CREATOR.createFromParcel(parcel),
            )

            override fun newArray(size: Int): Array<UserMenuProperties?> = arrayOfNulls(size)
        }
    }
}
