/*
 * Holds the settings for logging an account out (uid, theme, optional source, white-label and
 * on-device-logout flags, progress-screen look) and flattens them into a Parcel. The reader
 * rebuilds them in the order they were written, and each Boolean travels as an Int.
 */
package com.yandex.passport.internal.properties

import android.os.Parcel
import android.os.Parcelable
import com.yandex.passport.api.LogoutPropertiesApi
import com.yandex.passport.api.PassportTheme
import com.yandex.passport.internal.entities.Uid

data class LogoutProperties internal constructor(
    override val uid: Uid,
    override val theme: PassportTheme,
    override val source: String?,
    override val isWhiteLabel: Boolean,
    override val canLogoutOnDevice: Boolean,
    override val progressProperties: ProgressProperties
) : LogoutPropertiesApi, Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        uid.writeToParcel(out, flags)
        out.writeString(theme.name)
        // source may be null; writeString and readString carry the null through.
        out.writeString(source)
        // Booleans are written as 1 or 0, and the reader treats any non-zero value as true.
        out.writeInt(if (isWhiteLabel) 1 else 0)
        out.writeInt(if (canLogoutOnDevice) 1 else 0)
        // Progress properties come last and are written by their own writeToParcel, so the reader
        // hands the rest of the parcel to ProgressProperties.CREATOR.
        progressProperties.writeToParcel(out, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LogoutProperties> {

        override fun createFromParcel(parcel: Parcel): LogoutProperties {
            val logoutProperties = LogoutProperties(
                uid = Uid.CREATOR.createFromParcel(parcel),
                theme = PassportTheme.valueOf(parcel.readString()),
                source = parcel.readString(),
                isWhiteLabel = parcel.readInt() != 0,
                canLogoutOnDevice = parcel.readInt() != 0,
                progressProperties = ProgressProperties.CREATOR.createFromParcel(parcel)
            )

            return logoutProperties
        }

        override fun newArray(size: Int): Array<LogoutProperties?> {
            return arrayOfNulls(size)
        }
    }
}
