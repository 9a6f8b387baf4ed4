package com.yandex.passport.internal.network.response

import android.os.Parcel
import android.os.Parcelable

/**
 * The backend's answer to a request for a confirmation code for a phone: either the phone is
 * already confirmed on the track ([isPhoneConfirmed]), or a code was sent and the SMS screen
 * (argument `phone_confirmation_result`) waits for it.
 */
open class ApiResponse(
    @JvmField val isPhoneConfirmed: Boolean,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (isPhoneConfirmed) 1 else 0)
    }

    /**
     * The answer to "bind this phone to the account": the code was sent for [phoneNumber] (as the
     * backend normalised it) on track [trackId].
     */
    class BindPhoneResponseResult(
        @JvmField val trackId: String,
        @JvmField val phoneNumber: String,
    ) : ApiResponse(false) {

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeString(trackId)
            out.writeString(phoneNumber)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<BindPhoneResponseResult> {
                override fun createFromParcel(parcel: Parcel): BindPhoneResponseResult {
                    parcel.readInt()
                    return BindPhoneResponseResult(parcel.readString()!!, parcel.readString()!!)
                }

                override fun newArray(size: Int) = arrayOfNulls<BindPhoneResponseResult>(size)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ApiResponse> {
            override fun createFromParcel(parcel: Parcel) = ApiResponse(parcel.readInt() != 0)

            override fun newArray(size: Int) = arrayOfNulls<ApiResponse>(size)
        }
    }
}
