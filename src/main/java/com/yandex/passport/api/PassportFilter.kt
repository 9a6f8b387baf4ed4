package com.yandex.passport.api

/**
 * Which accounts a caller wants: the primary environment, an optional secondary one, the allowed
 * account types (bits of [AccountType.flagValue]) and partitions.
 */
interface PassportFilter {
    val primaryEnvironment: PassportEnvironment
    val secondaryEnvironment: PassportEnvironment?
    val flags: Int
    val partitions: PartitionSetInterface
}
