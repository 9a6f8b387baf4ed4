package com.yandex.passport.internal.network.response

import android.os.Parcel
import android.os.Parcelable

/**
 * The backend's answer to an OAuth client's permissions request: the request to confirm
 * ([requestId]), the client's [title] and [avatarUrl], and the permissions asked for, in groups
 * ([items]) of texts ([Item.values]).
 */
data class PermissionsResult(
    val requestId: String,
    val title: String,
    val avatarUrl: String?,
    val items: List<Item>,
) : Parcelable {

    data class Item(val title: String, val values: List<String>)

    override fun describeContents(): Int = 0

    /** The order must match createFromParcel. */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(requestId)
        out.writeString(title)
        out.writeString(avatarUrl)
        out.writeInt(items.size)
        for (item in items) {
            out.writeString(item.title)
            out.writeStringList(item.values)
        }
    }

    companion object CREATOR : Parcelable.Creator<PermissionsResult> {
        override fun createFromParcel(parcel: Parcel): PermissionsResult = PermissionsResult(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString(),
            List(parcel.readInt()) {
                Item(parcel.readString()!!, ArrayList<String>().also { parcel.readStringList(it) })
            },
        )

        override fun newArray(size: Int): Array<PermissionsResult?> = arrayOfNulls(size)
    }
}
