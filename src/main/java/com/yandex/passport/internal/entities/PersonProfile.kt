package com.yandex.passport.internal.entities

import android.os.Parcel
import android.os.Parcelable

/** The editable profile of an account. A null field is left as it is on the backend. */
data class PersonProfile(
    val displayName: String?,
    val firstName: String?,
    val lastName: String?,
    val birthday: String?,
    val gender: Gender?,
) : Parcelable {

    /** [codes] are the backend's spellings; the first is sent. */
    enum class Gender(val codes: Array<String>) {
        MALE(arrayOf("m", "male")),
        FEMALE(arrayOf("f", "female")),
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(displayName)
        dest.writeString(firstName)
        dest.writeString(lastName)
        dest.writeString(birthday)
        dest.writeString(gender?.name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PersonProfile> = object : Parcelable.Creator<PersonProfile> {
            override fun createFromParcel(parcel: Parcel): PersonProfile = PersonProfile(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()?.let { Gender.valueOf(it) },
            )

            override fun newArray(size: Int): Array<PersonProfile?> = arrayOfNulls(size)
        }
    }
}
