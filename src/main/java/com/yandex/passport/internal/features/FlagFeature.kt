package com.yandex.passport.internal.features

import com.yandex.passport.internal.flags.Flag
import com.yandex.passport.internal.flags.FlagRepository

/**
 * A feature switched by one boolean [flag]: read through the repository (defaults applied) when
 * [useRepositoryValue], else only from the stored raw values.
 */
abstract class FlagFeature(
    flagRepository: FlagRepository,
    val flag: Flag<Boolean>,
    val useRepositoryValue: Boolean,
) : Feature(flagRepository)
