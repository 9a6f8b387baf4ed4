package com.yandex.passport.api

import android.os.Parcel
import android.os.Parcelable
import com.yandex.passport.internal.entities.PartitionSet

/** A named partition of the account space (e.g. "default"). Parcelled as its name. */
data class Partition(val value: String) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(value)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Partition> = object : Parcelable.Creator<Partition> {
            override fun createFromParcel(parcel: Parcel): Partition = Partition(parcel.readString()!!)
            override fun newArray(size: Int): Array<Partition?> = arrayOfNulls(size)
        }
    }
}

/** A set of partitions an account filter or a phone binding applies to. */
interface PartitionSetInterface : Iterable<Partition> {
    fun containsPartition(partition: String): Boolean

    fun intersects(other: PartitionSetInterface): Boolean

    companion object {
        /** Only the "default" partition. */
        @JvmField
        val DEFAULT: PartitionSetInterface = PartitionSet(listOf(Partition("default")))
    }
}
