/*
 * Carries the settings for binding a phone number (theme, account uid, optional prefilled number,
 * an editable flag, optional web UI properties and partitions) through Android Parcels.
 * writeToParcel and CREATOR.createFromParcel must use the same field order: theme, uid, number,
 * editable flag, web UI presence flag plus body, then partition strings. The companion also holds
 * a process-wide current instance, and a nested mutable builder offers the same API with defaults.
 */
package com.yandex.passport.internal.properties

import android.os.Parcel
import android.os.Parcelable
import com.yandex.passport.api.AccountUid
import com.yandex.passport.api.BindPhonePropertiesApi
import com.yandex.passport.api.Partition
import com.yandex.passport.api.PartitionSetInterface
import com.yandex.passport.api.PassportTheme
import com.yandex.passport.internal.BindPhoneInternalProperties
import com.yandex.passport.internal.entities.PartitionSet
import com.yandex.passport.internal.entities.Uid

/**
 * Properties for binding a phone number.
 */
data class BindPhoneProperties internal constructor(
    override val theme: PassportTheme,
    override val uid: Uid,
    override val phoneNumber: String?,
    override val isPhoneEditable: Boolean,
    override val webAmProperties: UiProperties?,
    override val partitions: PartitionSetInterface
) : BindPhonePropertiesApi, Parcelable, BindPhoneInternalProperties {

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The theme goes by enum name, so reordering constants does no harm, but renaming one
        // makes valueOf fail on parcels written earlier.
        out.writeString(theme.name)
        uid.writeToParcel(out, flags)
        out.writeString(phoneNumber)
        out.writeInt(if (isPhoneEditable) 1 else 0)
        // A 0/1 presence flag comes before the optional web UI properties; null writes only 0, so
        // the reader skips UiProperties.CREATOR.
        if (webAmProperties == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            webAmProperties.writeToParcel(out, flags)
        }
        // Partitions travel as their string values and are rebuilt as Partition objects inside a
        // new PartitionSet.
        out.writeStringList(partitions.map { it.value })
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BindPhoneProperties> {

        /** The properties of the phone binding under way (the bind-phone screens read them from here). */
        @Volatile
        @JvmStatic
        var current: BindPhoneProperties? = null

        override fun createFromParcel(parcel: Parcel): BindPhoneProperties =
            BindPhoneProperties(
                theme = PassportTheme.valueOf(parcel.readString()),
                uid = Uid.CREATOR.createFromParcel(parcel),
                phoneNumber = parcel.readString(),
                isPhoneEditable = parcel.readInt() != 0,
                webAmProperties = if (parcel.readInt() == 0) null else UiProperties.CREATOR.createFromParcel(parcel),
                partitions = PartitionSet(
                    ArrayList<String>().also { parcel.readStringList(it) }.map { Partition(it) }
                )
            )

        override fun newArray(size: Int): Array<BindPhoneProperties?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * A builder for the [com.yandex.passport.api.BindPhonePropertiesApi].
     *
     * @see com.yandex.passport.api.BindPhonePropertiesApi
     */
    class BindPhonePropertiesBuilder : BindPhonePropertiesApi {

        override var theme: PassportTheme = PassportTheme.LIGHT
        /**
         * Must be assigned before it is read, or Kotlin throws
         * UninitializedPropertyAccessException.
         */
        override lateinit var uid: AccountUid
        override var phoneNumber: String? = null
        override var isPhoneEditable: Boolean = false
        override var partitions: PartitionSetInterface = PartitionSet(emptyList())
        /**
         * The builder never carries web UI properties; this getter always returns null.
         */
        override val webAmProperties: UiProperties?
            get() = null
    }
}
