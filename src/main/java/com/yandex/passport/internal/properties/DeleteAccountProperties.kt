/*
 * Holds the account uid, progress-screen look and theme for deleting an account, and flattens them
 * into a Parcel. createFromParcel reads uid, progress properties and theme back in the same order
 * that writeToParcel writes them; changing one side alone misaligns every later field.
 */
package com.yandex.passport.internal.properties

import android.os.Parcel
import android.os.Parcelable
import com.yandex.passport.api.DeleteAccountPropertiesApi
import com.yandex.passport.api.PassportTheme
import com.yandex.passport.internal.entities.Uid

data class DeleteAccountProperties internal constructor(
    override val uid: Uid,
    override val progressProperties: ProgressProperties,
    override val theme: PassportTheme
) : DeleteAccountPropertiesApi, Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        uid.writeToParcel(out, flags)
        progressProperties.writeToParcel(out, flags)
        // The theme is stored by enum name and restored with valueOf, which throws for a name with
        // no matching constant.
        out.writeString(theme.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DeleteAccountProperties> {
        override fun createFromParcel(parcel: Parcel): DeleteAccountProperties {
            return DeleteAccountProperties(
                uid = Uid.CREATOR.createFromParcel(parcel),
                progressProperties = ProgressProperties.CREATOR.createFromParcel(parcel),
                theme = PassportTheme.valueOf(parcel.readString())
            )
        }

        override fun newArray(size: Int): Array<DeleteAccountProperties?> {
            return arrayOfNulls(size)
        }
    }
}
