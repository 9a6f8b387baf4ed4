package com.yandex.passport.internal.methods

import com.yandex.passport.internal.stash.StashKey

/**
 * Required string param corresponding to [StashKey] cell.
 */
internal class StashCellParam(
    serializer: MethodSerializer<*>,
    value: Any?
) : Param(serializer, value) {
    val stashCell: StashKey
        get() {
            // A non-String value throws ClassCastException, and an unknown key throws with the raw
            // value.
            val key = value as String
            return StashKey.values().find { it.key == key } ?: error("no such cell $value")
        }
}

/** The stash cell argument as a [StashCellParam]. */
internal fun SerializableMethod<String?>.asKey(): StashCellParam = StashCellParam(serializer, value)
