/*
 * Carries the settings for QR-code authorization (theme, environment, button flags, optional
 * resource ids, skip-back flag and origin) through a Parcel. writeToParcel and
 * CREATOR.createFromParcel must keep the same field order and encoding: booleans as 0/1 ints,
 * nullable ints as a flag followed by the value. AuthByQrPropertiesBuilder is a separate
 * AuthByQrOptions implementation. Only its theme, environment and isShowSkipButton can be changed;
 * every other value is fixed.
 */
package com.yandex.passport.internal.properties

import android.os.Parcel
import android.os.Parcelable
import com.yandex.passport.api.AuthByQrOptions
import com.yandex.passport.api.PassportTheme
import com.yandex.passport.api.StandardPassportEnvironment
import com.yandex.passport.internal.Environment

data class AuthByQrProperties(
    override val theme: PassportTheme,
    override val environment: Environment,
    override val isShowSkipButton: Boolean,
    override val isShowSettingsButton: Boolean,
    override val isFinishWithoutDialogOnError: Boolean,
    override val lottieSpinnerResId: Int?,
    override val backgroundResId: Int?,
    override val skipBackButton: Boolean,
    override val origin: String?
) : AuthByQrOptions, Parcelable {


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(theme.name)
        parcel.writeParcelable(environment, flags)
        // Booleans are written as 1 or 0, and the reader turns any non-zero int back into true.
        parcel.writeInt(if (isShowSkipButton) 1 else 0)
        parcel.writeInt(if (isShowSettingsButton) 1 else 0)
        parcel.writeInt(if (isFinishWithoutDialogOnError) 1 else 0)
        // nullable ints are written as a presence flag followed by the value
        lottieSpinnerResId.also {
            // Null writes only a 0 flag. A value such as 42 writes 1 and then 42, so the reader
            // takes one int or two, depending on the flag.
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(it)
            }
        }
        backgroundResId.also {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(it)
            }
        }
        parcel.writeInt(if (skipBackButton) 1 else 0)
        parcel.writeString(origin)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<AuthByQrProperties> = object : Parcelable.Creator<AuthByQrProperties> {
            // The order of the reads must match writeToParcel exactly. If one is out of step,
            // every later field receives another field's ints or strings.
            override fun createFromParcel(parcel: Parcel): AuthByQrProperties {
                return AuthByQrProperties(
                    theme = PassportTheme.valueOf(parcel.readString()!!),
                    environment = parcel.readParcelable<Environment>(AuthByQrProperties::class.java.classLoader)!!,
                    isShowSkipButton = parcel.readInt() != 0,
                    isShowSettingsButton = parcel.readInt() != 0,
                    isFinishWithoutDialogOnError = parcel.readInt() != 0,
                    lottieSpinnerResId = if (parcel.readInt() != 0) parcel.readInt() else null,
                    backgroundResId = if (parcel.readInt() != 0) parcel.readInt() else null,
                    skipBackButton = parcel.readInt() != 0,
                    origin = parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<AuthByQrProperties?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Its environment is a StandardPassportEnvironment, not the internal Environment used by
     * AuthByQrProperties. Its defaults are FOLLOW_SYSTEM, PRODUCTION and a shown skip button.
     */
    class AuthByQrPropertiesBuilder : AuthByQrOptions {

        override var theme: PassportTheme = PassportTheme.FOLLOW_SYSTEM

        override var environment: StandardPassportEnvironment = StandardPassportEnvironment.PRODUCTION

        override var isShowSkipButton: Boolean = true

        /**
         * Declared as val, so it stays true and cannot be changed, unlike the three var properties
         * above.
         */
        override val isShowSettingsButton: Boolean = true

        /**
         * The remaining options are fixed getters: false for the flags and null for the resource
         * ids and origin.
         */
        override val isFinishWithoutDialogOnError: Boolean
            get() = false

        override val lottieSpinnerResId: Int?
            get() = null

        override val backgroundResId: Int?
            get() = null

        override val skipBackButton: Boolean
            get() = false

        override val origin: String?
            get() = null
    }
}
