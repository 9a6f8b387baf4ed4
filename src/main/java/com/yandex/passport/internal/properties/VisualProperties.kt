package com.yandex.passport.internal.properties

import android.os.Parcel
import android.os.Parcelable
import com.yandex.passport.api.AccountType
import com.yandex.passport.api.BackgroundSource

/**
 * How the login screens look for one request: which account type the identifier screen asks
 * for, an optional message above it, and whether social login buttons are shown; and whether the
 * router screen under them takes its own style ([applyRouterStyle], [routerAppearance]).
 */
data class VisualProperties(
    val accountType: AccountType,
    val message: String?,
    val isSocialEnabled: Boolean,
    val applyRouterStyle: Boolean = false,
    val routerAppearance: RouterAppearance? = null,
) : Parcelable {

    val isSocialAuthorizationEnabled: Boolean get() = isSocialEnabled

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(accountType.name)
        dest.writeString(message)
        dest.writeInt(if (isSocialEnabled) 1 else 0)
        dest.writeInt(if (applyRouterStyle) 1 else 0)
        dest.writeParcelable(routerAppearance?.background, flags)
    }

    companion object {
        @JvmField
        val DEFAULT = VisualProperties(AccountType.PORTAL, null, true)

        @JvmField
        val CREATOR: Parcelable.Creator<VisualProperties> = object : Parcelable.Creator<VisualProperties> {
            override fun createFromParcel(parcel: Parcel): VisualProperties = VisualProperties(
                AccountType.valueOf(parcel.readString()!!),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readParcelable<BackgroundSource>(BackgroundSource::class.java.classLoader)?.let(::RouterAppearance),
            )

            override fun newArray(size: Int): Array<VisualProperties?> = arrayOfNulls(size)
        }
    }
}

/** How the router screen looks under the login screens when [VisualProperties.applyRouterStyle] is on: its [background]. */
data class RouterAppearance(val background: BackgroundSource)

/** Whether the login flow may run at all on this device: [isDisabled] by the app, [isRestricted] by policy. */
data class FlowProperties(val isDisabled: Boolean, val isRestricted: Boolean) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (isDisabled) 1 else 0)
        dest.writeInt(if (isRestricted) 1 else 0)
    }

    companion object {
        @JvmField
        val DEFAULT = FlowProperties(isDisabled = false, isRestricted = false)

        @JvmField
        val CREATOR: Parcelable.Creator<FlowProperties> = object : Parcelable.Creator<FlowProperties> {
            override fun createFromParcel(parcel: Parcel): FlowProperties =
                FlowProperties(parcel.readInt() != 0, parcel.readInt() != 0)

            override fun newArray(size: Int): Array<FlowProperties?> = arrayOfNulls(size)
        }
    }
}

/** Registration after a social login: the message shown on the phone screen, if any. */
data class SocialRegistrationProperties(val message: String?) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(message)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SocialRegistrationProperties> = object : Parcelable.Creator<SocialRegistrationProperties> {
            override fun createFromParcel(parcel: Parcel): SocialRegistrationProperties =
                SocialRegistrationProperties(parcel.readString())

            override fun newArray(size: Int): Array<SocialRegistrationProperties?> = arrayOfNulls(size)
        }
    }
}

/** Data a turbo (one-tap) registration starts with. */
data class TurboAuthParams(
    val phoneNumber: String?,
    val email: String?,
    val firstName: String?,
    val lastName: String?,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(phoneNumber)
        dest.writeString(email)
        dest.writeString(firstName)
        dest.writeString(lastName)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TurboAuthParams> = object : Parcelable.Creator<TurboAuthParams> {
            override fun createFromParcel(parcel: Parcel): TurboAuthParams =
                TurboAuthParams(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString())

            override fun newArray(size: Int): Array<TurboAuthParams?> = arrayOfNulls(size)
        }
    }
}
