/*
 * Describes the look of a progress screen (animation, image size and background) and moves it
 * through a Parcel, writing each part as its own Parcelable. The no-argument constructor and the
 * nested ProgressPropertiesDefaults supply the same default values: the first as a parcelable data
 * object, the second as a plain read-only implementation of the API.
 */
package com.yandex.passport.internal.properties

import android.os.Parcel
import android.os.Parcelable
import com.yandex.passport.api.AnimationSource
import com.yandex.passport.api.BackgroundSource
import com.yandex.passport.api.ImageSize
import com.yandex.passport.api.ProgressPropertiesApi

data class ProgressProperties(
    override val animation: AnimationSource,
    override val size: ImageSize,
    override val background: BackgroundSource
) : ProgressPropertiesApi, Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        // writeParcelable records each value's class name, so the reader can recreate the concrete
        // AnimationSource, ImageSize and BackgroundSource subtypes.
        out.writeParcelable(animation, flags)
        out.writeParcelable(size, flags)
        out.writeParcelable(background, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    constructor() : this(AnimationSource.DefaultAnimation, ImageSize.DefaultSize, BackgroundSource.DefaultBackground)

    companion object CREATOR : Parcelable.Creator<ProgressProperties> {
        override fun createFromParcel(parcel: Parcel): ProgressProperties {
            return ProgressProperties(
                parcel.readParcelable(ProgressProperties::class.java.classLoader),
                parcel.readParcelable(ProgressProperties::class.java.classLoader),
                parcel.readParcelable(ProgressProperties::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<ProgressProperties?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Progress properties with default values.
     */
    class ProgressPropertiesDefaults : ProgressPropertiesApi {
        override val animation: AnimationSource
            get() = AnimationSource.DefaultAnimation
        override val size: ImageSize
            get() = ImageSize.DefaultSize
        override val background: BackgroundSource
            get() = BackgroundSource.DefaultBackground
    }
}
