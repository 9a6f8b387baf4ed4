/*
 * A parcelable track for the phone-binding screens. It holds the login properties, the server
 * track id, the phone number, the auth result whose master account is being bound, and whether a
 * phone is required. environment and sharedProperties read BindPhoneProperties.current on every
 * access, so it must be non-null before either is read, or the !! throws. The track can be turned
 * into an AuthTrack for the domik screens or into a RegTrack to restart registration.
 * writeToParcel and CREATOR must keep the same field order.
 */
package com.yandex.passport.internal.ui.bind_phone

import android.os.Parcel
import android.os.Parcelable
import com.yandex.passport.internal.Environment
import com.yandex.passport.internal.properties.BindPhoneProperties
import com.yandex.passport.internal.properties.LoginProperties
import com.yandex.passport.internal.ui.domik.AuthTrack
import com.yandex.passport.internal.ui.domik.DomikResult
import com.yandex.passport.internal.ui.domik.DomikTrack
import com.yandex.passport.internal.ui.domik.RegTrack
import com.yandex.passport.internal.ui.domik.UnsubscribeFlag

internal data class BindPhoneTrack(
    override val properties: LoginProperties,
    override val trackId: String?,
    override val phoneNumber: String?,
    val domikResult: DomikResult,
    val isPhoneRequired: Boolean
) : DomikTrack(properties, trackId, null, null, phoneNumber), Parcelable {

    /**
     * Comes from the uid in the shared properties, not from the login properties.
     */
    override val environment: Environment
        get() = sharedProperties.uid.environment

    /**
     * This value is not written to the parcel, so a restored track relies on
     * BindPhoneProperties.current holding a value again.
     */
    val sharedProperties: BindPhoneProperties
        get() = BindPhoneProperties.current!!

    /**
     * Carries over only the track id, phone number and isPhoneRequired. domikResult is not passed
     * on.
     */
    override fun createDomikState(): AuthTrack {
        return AuthTrack.create(properties, null)
            .withTrackId(trackId)
            .withPhoneNumber(phoneNumber)
            .copy(isPhoneRequired = isPhoneRequired)
    }

    /**
     * Registration from the start for the flow's account, when binding can't go on (the account's
     * token was lost or the account is gone): a registration track at its first stage, with no phone.
     */
    fun toRegistration(): RegTrack = RegTrack(
        properties, null, null, null, null, null, null, null, null,
        RegTrack.RegTrackStage.REGISTRATION, domikResult.masterAccount, null, null, null, false,
        UnsubscribeFlag.NOT_SHOWED,
    )

    override fun describeContents(): Int = 0

    /**
     * The order is properties, trackId, phoneNumber, domikResult, then the flag as 1 or 0.
     * createFromParcel reads the fields in exactly this order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(properties, flags)
        out.writeString(trackId)
        out.writeString(phoneNumber)
        out.writeParcelable(domikResult, flags)
        out.writeInt(if (isPhoneRequired) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BindPhoneTrack> {
            override fun createFromParcel(parcel: Parcel): BindPhoneTrack {
                // This class's loader is used to unparcel the nested LoginProperties and
                // DomikResult.
                val loader = BindPhoneTrack::class.java.classLoader
                return BindPhoneTrack(
                    properties = parcel.readParcelable(loader)!!,
                    trackId = parcel.readString(),
                    phoneNumber = parcel.readString(),
                    domikResult = parcel.readParcelable(loader)!!,
                    isPhoneRequired = parcel.readInt() != 0,
                )
            }

            override fun newArray(size: Int): Array<BindPhoneTrack?> = arrayOfNulls(size)
        }
    }
}
