/*
 * Value key whose equals and hashCode both use source, tag and mode, so keys with equal fields
 * compare equal and hash alike.
 */
package app.keys

import config.CacheMode
import config.ConfigSource

class CacheKey(
    val source: ConfigSource,
    val tag: String?,
    val mode: CacheMode
) : BaseKey() {

    override fun equals(other: Any?): Boolean =
        (this === other) || (
                other is CacheKey &&
                        source == other.source &&
                        tag == other.tag &&
                        mode == other.mode
                )

    /**
     * Folds the fields in base 31; a null tag and an empty tag hash the same but stay unequal,
     * since equals compares tag directly.
     */
    override fun hashCode(): Int =
        31 * (31 * source.hashCode() + (tag ?: "").hashCode()) + mode.hashCode()
}
