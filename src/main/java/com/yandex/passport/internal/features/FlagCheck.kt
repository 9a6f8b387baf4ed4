/*
 * Pairs a Feature backed by a FlagRepository with one Flag to check.
 */
package com.yandex.passport.internal.features

import kotlin.reflect.KProperty
import com.yandex.passport.internal.flags.Flag
import com.yandex.passport.internal.flags.FlagRepository

/**
 * see also [Feature]
 */
class FlagCheck(val feature: Feature, val flag: Flag<*>) {
    /**
     * True only when the feature's own flag read and the direct repository read both give true.
     */
    fun evaluate(property: KProperty<*>, thisRef: Any): Boolean =
            feature.isFlagEnabled && (feature.data as FlagRepository).get(flag) as Boolean
}
