/*
 * Converts the public PassportFilter into the internal one, mapping both environments to
 * Environment2 and copying the flags.
 */
package com.yandex.passport.internal.entities

import com.yandex.passport.api.PassportFilter
import com.yandex.passport.internal.Environment2

object PassportFilterMapper {
    @JvmStatic
    fun fromFilter(passportFilter: PassportFilter) = com.yandex.passport.internal.entities.PassportFilter(
        Environment2.from(passportFilter.primaryEnvironment),
        passportFilter.secondaryEnvironment?.let { Environment2.fromInteger(it.value) },
        passportFilter.flags,
        passportFilter.partitions as? PartitionSet ?: PartitionSet.defaultPartitions()
    )
}
