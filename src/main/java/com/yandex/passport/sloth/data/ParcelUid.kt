/*
 * Rebuilds an account uid from a Parcel in its constructor, reading the environment and then the
 * numeric value; toString prints only that number.
 */
package com.yandex.passport.sloth.data

import android.os.Parcel
import com.yandex.passport.common.account.AccountEnvironment
import com.yandex.passport.common.account.AccountUid

class ParcelUid(parcel: Parcel) : AccountUid {
    /**
     * Initializers run in declaration order, so this read must stay ahead of readLong.
     */
    override val accountEnvironment: AccountEnvironment = parcel.readSerializable() as? AccountEnvironment
        ?: error("No data for ${AccountEnvironment::class}")
    override val value: Long = parcel.readLong()

    override fun toString(): String {
        return value.toString()
    }
}
