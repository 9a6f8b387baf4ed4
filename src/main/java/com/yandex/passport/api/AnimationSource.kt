/*
 * Describes where an animation comes from, as a parcelable value that is either a Lottie resource
 * id or a stateless default. Each variant's writeToParcel and its CREATOR must handle exactly the
 * same ints in the same order.
 */
package com.yandex.passport.api

import android.os.Parcel
import android.os.Parcelable

sealed interface AnimationSource : Parcelable {

    data class Lottie(val lottieAnimationResId: Int) : AnimationSource {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Lottie> =
                object : Parcelable.Creator<Lottie> {

                    override fun createFromParcel(parcel: Parcel): Lottie {
                        // Reads back the single int that writeToParcel puts in, so the resource id
                        // survives the round trip unchanged.
                        return Lottie(parcel.readInt())
                    }

                    override fun newArray(size: Int): Array<Lottie?> {
                        return arrayOfNulls(size)
                    }
                }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            with(parcel) {
                writeInt(lottieAnimationResId)
            }
        }
    }

    object DefaultAnimation : AnimationSource {
        @JvmField
        val CREATOR: Parcelable.Creator<DefaultAnimation> =
            object : Parcelable.Creator<DefaultAnimation> {

                override fun createFromParcel(parcel: Parcel): DefaultAnimation {
                    // Consumes the placeholder int so the parcel position matches what
                    // writeToParcel wrote; the value itself is ignored.
                    parcel.readInt()
                    return DefaultAnimation
                }

                override fun newArray(size: Int): Array<DefaultAnimation?> {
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
