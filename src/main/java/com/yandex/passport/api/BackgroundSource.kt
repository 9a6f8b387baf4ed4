/*
 * Describes where a background comes from, as a parcelable value holding either a custom resource
 * id or a stateless default. Writing and reading stay paired: Custom round-trips its one int, and
 * DefaultBackground writes one placeholder int that its creator reads and discards before
 * returning the same singleton.
 */
package com.yandex.passport.api

import android.os.Parcel
import android.os.Parcelable

sealed interface BackgroundSource : Parcelable {

    data class Custom(val backgroundResId: Int) : BackgroundSource {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Custom> =
                object : Parcelable.Creator<Custom> {

                    override fun createFromParcel(parcel: Parcel): Custom {
                        // Order and count match writeToParcel, which writes only backgroundResId.
                        return Custom(parcel.readInt())
                    }

                    override fun newArray(size: Int): Array<Custom?> {
                        return arrayOfNulls(size)
                    }
                }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            with(parcel) {
                writeInt(backgroundResId)
            }
        }
    }

    object DefaultBackground : BackgroundSource {
        @JvmField
        val CREATOR: Parcelable.Creator<DefaultBackground> =
            object : Parcelable.Creator<DefaultBackground> {

                override fun createFromParcel(parcel: Parcel): DefaultBackground {
                    // Skip the placeholder so any data after this value is read from the right
                    // position.
                    parcel.readInt()
                    return DefaultBackground
                }

                override fun newArray(size: Int): Array<DefaultBackground?> {
                    return arrayOfNulls(size)
                }
            }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            with(parcel) {
                // Объект без состояния: просто кладём 1
                writeInt(1)
            }
        }

    }
}
