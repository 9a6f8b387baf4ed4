package com.yandex.passport.internal.ui.social.gimap

import android.os.Parcel
import android.os.Parcelable
import com.yandex.passport.internal.Environment

/**
 * What the GIMAP screens have gathered for a mail (IMAP) sign-in: the address, its password and
 * the IMAP and SMTP servers, for the backend of [environment].
 */
data class GimapAccount(
    val email: String?,
    val password: String?,
    val imapSettings: GimapServerSettings,
    val smtpSettings: GimapServerSettings,
    val environment: Environment,
) : Parcelable {

    /** The part of [email] after "@", or "" without an address. */
    val domain: String
        get() = email?.let { it.substring(it.indexOf("@") + 1) }.orEmpty()

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(email)
        out.writeString(password)
        out.writeParcelable(imapSettings, flags)
        out.writeParcelable(smtpSettings, flags)
        out.writeParcelable(environment, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GimapAccount> {
            override fun createFromParcel(parcel: Parcel): GimapAccount {
                val loader = GimapAccount::class.java.classLoader
                return GimapAccount(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readParcelable(loader)!!,
                    parcel.readParcelable(loader)!!,
                    parcel.readParcelable(loader)!!,
                )
            }

            override fun newArray(size: Int): Array<GimapAccount?> = arrayOfNulls(size)
        }
    }
}
