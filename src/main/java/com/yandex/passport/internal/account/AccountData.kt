/*
 * Carries one stored account across processes as a Parcel. writeToParcel writes the fields in a
 * fixed order and CREATOR reads them back in that same order, so the two sides must change
 * together. Booleans travel as ints (1 or 0), and the account type travels as its enum name.
 */
package com.yandex.passport.internal.account

import android.accounts.Account
import android.os.Parcel
import android.os.Parcelable
import com.yandex.passport.api.AccountType
import com.yandex.passport.api.PassportAccount
import com.yandex.passport.internal.entities.Uid

/**
 * A snapshot of a stored account that can cross processes: what [PassportAccount] shows plus the
 * system Account it is stored under.
 */
data class AccountData(
    override val uid: Uid,
    override val primaryDisplayName: String,
    override val secondaryDisplayName: String?,
    override val avatarUrl: String?,
    override val isAvatarEmpty: Boolean,
    override val accountType: AccountType,
    override val isAuthorized: Boolean,
    val androidAccount: Account,
) : PassportAccount, Parcelable {

    override fun describeContents(): Int = 0

    /**
     * The order of writes here must match createFromParcel field by field. A new field has to be
     * added at the same position on both sides.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(uid, flags)
        dest.writeString(primaryDisplayName)
        dest.writeString(secondaryDisplayName)
        dest.writeString(avatarUrl)
        dest.writeInt(if (isAvatarEmpty) 1 else 0)
        // The type is written by name, so AccountType.valueOf on the reading side throws
        // IllegalArgumentException for a name it does not know.
        dest.writeString(accountType.name)
        dest.writeInt(if (isAuthorized) 1 else 0)
        dest.writeParcelable(androidAccount, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AccountData> = object : Parcelable.Creator<AccountData> {
            // A null uid, primary display name, account type or androidAccount makes `!!` throw
            // NullPointerException. Only the secondary name and the avatar url may come back null.
            override fun createFromParcel(parcel: Parcel): AccountData = AccountData(
                parcel.readParcelable(Uid::class.java.classLoader)!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                AccountType.valueOf(parcel.readString()!!),
                parcel.readInt() != 0,
                parcel.readParcelable(Account::class.java.classLoader)!!,
            )

            override fun newArray(size: Int): Array<AccountData?> = arrayOfNulls(size)
        }
    }
}
