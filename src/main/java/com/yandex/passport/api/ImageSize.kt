/*
 * Describes the size of an image as a parcelable value that also exposes a width and height pair
 * through size. Custom carries pixel sizes and round-trips both ints, while the three singletons
 * write one placeholder int that their creators read and discard. DefaultSize converts 50 dp
 * through DimensionUtils on each read, whereas MatchParentSize and WrapContentSize report
 * ViewGroup.LayoutParams constants rather than real pixels, so a consumer must handle those
 * negative values before treating them as dimensions.
 */
package com.yandex.passport.api

import android.os.Parcel
import android.os.Parcelable
import android.view.ViewGroup
import dimension.DimensionUtils

sealed interface ImageSize : Parcelable {
    val size: Size

    /**
     * Plain width and height pair; it is not Parcelable and is rebuilt on each access to size.
     */
    data class Size(val width: Int, val height: Int)

    data class Custom(val widthPx: Int, val heightPx: Int) : ImageSize {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Custom> =
                object : Parcelable.Creator<Custom> {

                    override fun createFromParcel(parcel: Parcel): Custom {
                        // Width is read first, then height, matching the order writeToParcel uses;
                        // swapping either side would silently transpose the size.
                        return Custom(parcel.readInt(), parcel.readInt())
                    }

                    override fun newArray(size: Int): Array<Custom?> {
                        return arrayOfNulls(size)
                    }
                }
        }

        override val size: Size
            get() = Size(widthPx, heightPx)

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            with(parcel) {
                writeInt(widthPx)
                writeInt(heightPx)
            }
        }
    }

    object DefaultSize : ImageSize {
        @JvmField
        val CREATOR: Parcelable.Creator<DefaultSize> =
            object : Parcelable.Creator<DefaultSize> {

                override fun createFromParcel(parcel: Parcel): DefaultSize {
                    // Drops the placeholder int written by writeToParcel.
                    parcel.readInt()
                    return DefaultSize
                }

                override fun newArray(size: Int): Array<DefaultSize?> {
                    return arrayOfNulls(size)
                }
            }

        /**
         * Computed on every read rather than stored, so the pixel value follows whatever
         * DimensionUtils.dpToPx returns at that moment.
         */
        override val size: Size
            get() = Size(
                DimensionUtils.dpToPx(50),
                DimensionUtils.dpToPx(50)
            )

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

    object MatchParentSize : ImageSize {
        @JvmField
        val CREATOR: Parcelable.Creator<MatchParentSize> =
            object : Parcelable.Creator<MatchParentSize> {

                override fun createFromParcel(parcel: Parcel): MatchParentSize {
                    // Same placeholder handling as DefaultSize.
                    parcel.readInt()
                    return MatchParentSize
                }

                override fun newArray(size: Int): Array<MatchParentSize?> {
                    return arrayOfNulls(size)
                }
            }

        /**
         * MATCH_PARENT is -1, so both fields are layout flags, not pixel counts.
         */
        override val size: Size
            get() = Size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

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

    object WrapContentSize : ImageSize {
        @JvmField
        val CREATOR: Parcelable.Creator<WrapContentSize> =
            object : Parcelable.Creator<WrapContentSize> {

                override fun createFromParcel(parcel: Parcel): WrapContentSize {
                    parcel.readInt()
                    return WrapContentSize
                }

                override fun newArray(size: Int): Array<WrapContentSize?> {
                    return arrayOfNulls(size)
                }
            }

        /**
         * Both fields are WRAP_CONTENT, which is -2, again a layout flag rather than a measured
         * size.
         */
        override val size: Size
            get() = Size(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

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
