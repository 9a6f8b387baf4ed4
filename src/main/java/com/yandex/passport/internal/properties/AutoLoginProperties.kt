/*
 * Packs a passport filter, theme, login mode and optional message into a Parcelable. Enums are
 * written by name and read back with valueOf. The filter goes first and reads its own part of the
 * parcel through PassportFilter.CREATOR.
 */
package com.yandex.passport.internal.properties

import android.os.Parcel
import android.os.Parcelable
import com.yandex.passport.api.LoginMode
import com.yandex.passport.api.PassportTheme
import com.yandex.passport.internal.entities.PassportFilter

data class AutoLoginProperties(
    val filter: PassportFilter,
    val theme: PassportTheme,
    val mode: LoginMode,
    val message: String?
) : Parcelable {
    /**
     * Write order: filter, theme name, mode name, message. createFromParcel reads in this same
     * order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        filter.writeToParcel(parcel, flags)
        parcel.writeString(theme.name)
        parcel.writeString(mode.name)
        parcel.writeString(message)
    }

    override fun describeContents(): Int = 0

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<AutoLoginProperties> = object : Parcelable.Creator<AutoLoginProperties> {
            // Both valueOf calls throw if a stored name is not a constant of its enum. The !!
            // throws if a null string is read where a name was expected.
            override fun createFromParcel(parcel: Parcel): AutoLoginProperties {
                return AutoLoginProperties(
                    filter = PassportFilter.CREATOR.createFromParcel(parcel),
                    theme = PassportTheme.valueOf(parcel.readString()!!),
                    mode = LoginMode.valueOf(parcel.readString()!!),
                    message = parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<AutoLoginProperties?> {
                return arrayOfNulls(size)
            }
        }
    }
}
