/*
 * Wraps a list of partitions so it can be iterated, checked for membership or overlap with another
 * set, serialized through PartitionSetSerializer, and written to a Parcel as a count followed by
 * each value string.
 */
package com.yandex.passport.internal.entities

import android.os.Parcel
import android.os.Parcelable
import com.yandex.passport.api.Partition
import com.yandex.passport.api.PartitionSetInterface
import kotlinx.serialization.Serializable

@Serializable(with = PartitionSetSerializer::class)
data class PartitionSet(val partitions: List<Partition>) : PartitionSetInterface, Iterable<Partition>, Parcelable {
    companion object CREATOR : Parcelable.Creator<PartitionSet> {
        /**
         * Assumes the interface default is a PartitionSet; any other type throws
         * ClassCastException.
         */
        fun defaultPartitions(): PartitionSet = PartitionSetInterface.DEFAULT as PartitionSet

        /**
         * Reads the count written first by writeToParcel, then builds that many partitions from
         * the same parcel.
         */
        override fun createFromParcel(parcel: Parcel): PartitionSet = PartitionSet(
            MutableList(parcel.readInt()) { Partition.CREATOR.createFromParcel(parcel) }
        )

        override fun newArray(size: Int): Array<PartitionSet?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    /**
     * True when any own partition value is found in other; an empty list gives false.
     */
    override fun intersects(other: PartitionSetInterface): Boolean = partitions.any {
        other.containsPartition(it.value)
    }

    override fun iterator(): Iterator<Partition> = partitions.iterator()
    override fun containsPartition(partition: String): Boolean = partitions.contains(Partition(partition))

    override fun toString(): String = "Partitions(partitions=$partitions)"

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(partitions.size)
        partitions.forEach { out.writeString(it.value) }
    }
}
