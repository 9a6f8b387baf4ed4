package com.yandex.passport.internal.flags.experiments

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

/**
 * The experiment values a login flow started with, carried along with it (in the intents and
 * arguments of its screens) so that they do not change while the user goes through it.
 */
class FrozenExperiments(
    @JvmField val useAlternativeTheme: Boolean,
) : Parcelable {

    fun toBundle(): Bundle = Bundle().apply { putParcelable(KEY, this@FrozenExperiments) }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (useAlternativeTheme) 1 else 0)
    }

    companion object {
        const val KEY = "frozen_experiments"

        /** The values of [holder] as they are now. */
        @JvmStatic
        fun from(holder: ExperimentsHolder): FrozenExperiments =
            FrozenExperiments(holder.values.map[KEY_ALTERNATIVE_THEME]?.toString()?.toBoolean() ?: false)

        private const val KEY_ALTERNATIVE_THEME = "use_alternative_theme"

        @JvmField
        val CREATOR = object : Parcelable.Creator<FrozenExperiments> {
            override fun createFromParcel(parcel: Parcel) = FrozenExperiments(parcel.readInt() != 0)

            override fun newArray(size: Int): Array<FrozenExperiments?> = arrayOfNulls(size)
        }
    }
}
