/*
 * Carries the result of a finished login between components as a Parcelable. The writer and the
 * CREATOR must keep the same field order.
 */
package com.yandex.passport.internal.ui.domik

import android.os.Parcel
import android.os.Parcelable
import com.yandex.passport.api.LoginAction
import com.yandex.passport.internal.account.MasterAccount
import com.yandex.passport.internal.entities.ClientToken
import java.util.EnumSet

class DomikResultImpl(
    override val masterAccount: MasterAccount,
    override val clientToken: ClientToken?,
    override val loginAction: LoginAction,
    override val paymentArguments: Parcelable?,
    override val additionalActionResponse: String?,
    private val flags: EnumSet<DomikFlag>
) : DomikResult {

    /**
     * A copy, so a caller that changes the returned set leaves this result's flags as they were.
     */
    override fun getFilteredFlags(): EnumSet<DomikFlag> = EnumSet.copyOf(flags)

    override fun describeContents(): Int = 0

    /**
     * The login action goes as its ordinal, so both sides must have the same LoginAction constants
     * in the same order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeValue(masterAccount)
        out.writeParcelable(clientToken, flags)
        out.writeInt(loginAction.ordinal)
        out.writeParcelable(paymentArguments, flags)
        out.writeString(additionalActionResponse)
        // Written as this.flags because the parcel flags parameter shadows the property.
        out.writeSerializable(this.flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DomikResultImpl> {
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(parcel: Parcel): DomikResultImpl {
                val loader = DomikResultImpl::class.java.classLoader
                // Reads in write order. A parcel written with a null account fails at the cast to
                // MasterAccount.
                return DomikResultImpl(
                    parcel.readValue(loader) as MasterAccount,
                    parcel.readParcelable(loader),
                    LoginAction.values()[parcel.readInt()],
                    parcel.readParcelable(loader),
                    parcel.readString(),
                    parcel.readSerializable() as EnumSet<DomikFlag>
                )
            }

            override fun newArray(size: Int): Array<DomikResultImpl?> = arrayOfNulls(size)
        }
    }
}
