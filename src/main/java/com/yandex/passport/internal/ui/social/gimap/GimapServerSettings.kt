package com.yandex.passport.internal.ui.social.gimap

import android.os.Parcel
import android.os.Parcelable

/**
 * One mail server of a GIMAP (IMAP) account: host, port, whether it takes SSL, and the login and
 * password for it. A field the user has not entered is null.
 */
data class GimapServerSettings(
    val host: String?,
    val port: String?,
    val ssl: Boolean?,
    val login: String?,
    val password: String?,
) : Parcelable {

    /** These settings with each field [suggested] has (the backend's suggestion) in place of ours. */
    fun merge(suggested: GimapServerSettings): GimapServerSettings = GimapServerSettings(
        suggested.host ?: host,
        suggested.port ?: port,
        suggested.ssl ?: ssl,
        suggested.login ?: login,
        suggested.password ?: password,
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(host)
        out.writeString(port)
        out.writeValue(ssl)
        out.writeString(login)
        out.writeString(password)
    }

    companion object {
        @JvmField
        val EMPTY = GimapServerSettings(null, null, null, null, null)

        @JvmField
        val CREATOR = object : Parcelable.Creator<GimapServerSettings> {
            override fun createFromParcel(parcel: Parcel) = GimapServerSettings(
                parcel.readString(),
                parcel.readString(),
                parcel.readValue(Boolean::class.java.classLoader) as Boolean?,
                parcel.readString(),
                parcel.readString(),
            )

            override fun newArray(size: Int): Array<GimapServerSettings?> = arrayOfNulls(size)
        }
    }
}

/** The servers the backend suggests for a mail account: [imap] for reading, [smtp] for sending. */
class GimapSettings(val imap: GimapServerSettings, val smtp: GimapServerSettings)
