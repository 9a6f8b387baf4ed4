package com.yandex.passport.internal.ui

import android.os.Parcel
import android.os.Parcelable

/**
 * An error shown by a screen: the backend or local error code (such as "password.not_matched" or
 * "fake.user.cancelled") and, when there was one, the exception behind it.
 */
class UiError(
    @JvmField val errorCode: String,
    @JvmField val exception: Throwable? = null
) : Parcelable {

    /** Callers that pass no exception give 0 as the second argument. */
    constructor(errorCode: String, @Suppress("UNUSED_PARAMETER") noException: Int) : this(errorCode, null)

    val message: String? get() = exception?.message

    val cause: Throwable? get() = exception

    val throwable: Throwable? get() = exception

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(errorCode)
        out.writeSerializable(exception)
    }

    override fun toString(): String = "UiError(errorCode=$errorCode, exception=$exception)"

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UiError> {
            override fun createFromParcel(parcel: Parcel): UiError =
                UiError(parcel.readString()!!, parcel.readSerializable() as Throwable?)

            override fun newArray(size: Int): Array<UiError?> = arrayOfNulls(size)
        }
    }
}
