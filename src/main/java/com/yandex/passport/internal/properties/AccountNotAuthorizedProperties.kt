/*
 * Holds a uid, a theme, an optional message and login properties behind
 * AccountNotAuthorizedPropertiesApi, and makes them Parcelable. writeToParcel and
 * CREATOR.createFromParcel go through the same four fields in the same order: uid, theme name,
 * message, login properties. A change to one side's order needs the same change on the other.
 */
package com.yandex.passport.internal.properties

import android.os.Parcel
import android.os.Parcelable
import com.yandex.passport.api.AccountNotAuthorizedPropertiesApi
import com.yandex.passport.api.PassportTheme
import com.yandex.passport.internal.entities.Uid

data class AccountNotAuthorizedProperties(
    override val uid: Uid,
    override val theme: PassportTheme,
    override val message: String?,
    override val loginProperties: LoginProperties
) : AccountNotAuthorizedPropertiesApi, Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        uid.writeToParcel(parcel, flags)
        // The theme is stored by its enum constant name, so the reader's PassportTheme.valueOf
        // throws if the name does not match any constant.
        parcel.writeString(theme.name)
        parcel.writeString(message)
        loginProperties.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int = 0

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<AccountNotAuthorizedProperties> =
            object : Parcelable.Creator<AccountNotAuthorizedProperties> {
                // Uid and LoginProperties read their own parts of the parcel through their
                // CREATORs, so a change to either class's layout moves where every later field is
                // read from.
                override fun createFromParcel(parcel: Parcel): AccountNotAuthorizedProperties {
                    return AccountNotAuthorizedProperties(
                        uid = Uid.CREATOR.createFromParcel(parcel),
                        theme = PassportTheme.valueOf(parcel.readString()!!),
                        message = parcel.readString(),
                        loginProperties = LoginProperties.CREATOR.createFromParcel(parcel)
                    )
                }

                override fun newArray(size: Int): Array<AccountNotAuthorizedProperties?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
