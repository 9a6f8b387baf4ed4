/*
 * Carries the identifier screen's login, display name, token and phone-login flag through a
 * Parcel. writeToParcel and createFromParcel must keep the same field order.
 */
package com.yandex.passport.internal.ui.domik.identifier

import android.os.Parcel
import android.os.Parcelable

class IdentifierState(
    val login: String?,
    val displayName: String?,
    val token: String?,
    val isPhoneLogin: Boolean
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(login)
        out.writeString(displayName)
        out.writeString(token)
        // The flag is stored as 1 or 0, and the reader treats any nonzero int as true.
        out.writeInt(if (isPhoneLogin) 1 else 0)
    }

    class ParcelCreator : Parcelable.Creator<IdentifierState> {
        override fun createFromParcel(parcel: Parcel): IdentifierState {
            return IdentifierState(
                login = parcel.readString(),
                displayName = parcel.readString(),
                token = parcel.readString(),
                isPhoneLogin = parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<IdentifierState?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<IdentifierState> = ParcelCreator()
    }
}
