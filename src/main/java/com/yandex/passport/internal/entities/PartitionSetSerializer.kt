/*
 * Lets kotlinx.serialization store a PartitionSet as a plain list of partition names and rebuild
 * it from that list.
 */
package com.yandex.passport.internal.entities

import com.yandex.passport.api.Partition
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** Writes a [PartitionSet] as the list of its partition names. */
object PartitionSetSerializer : KSerializer<PartitionSet> {
    private val delegate = ListSerializer(String.serializer())

    /**
     * Reuses the list's descriptor, so partitions named a and b are encoded exactly like the
     * string list ["a", "b"].
     */
    override val descriptor: SerialDescriptor = delegate.descriptor

    override fun serialize(encoder: Encoder, value: PartitionSet) {
        encoder.encodeSerializableValue(delegate, value.partitions.map { it.value })
    }

    /**
     * Wraps each decoded name back into a Partition, in list order.
     */
    override fun deserialize(decoder: Decoder): PartitionSet =
        PartitionSet(decoder.decodeSerializableValue(delegate).map { Partition(it) })
}
