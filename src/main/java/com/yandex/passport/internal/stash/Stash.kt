package com.yandex.passport.internal.stash

import org.json.JSONObject

/** Small key-value data kept with an account (see [StashKey]); immutable, changes give a copy. */
data class Stash(val values: Map<String, String>) {

    operator fun get(key: StashKey): String? = values[key.key]

    /**
     * A copy with [value] under [key]; a null value removes the cell. With [overwrite] false an
     * existing value is kept.
     */
    fun put(key: StashKey, value: String?, overwrite: Boolean): Stash {
        if (!overwrite && values.containsKey(key.key)) {
            return this
        }
        val newValues = values.toMutableMap()
        if (value == null) {
            newValues.remove(key.key)
        } else {
            newValues[key.key] = value
        }
        return Stash(newValues)
    }

    /** The stash as a JSON object string, the form it is stored in. */
    fun serialize(): String = JSONObject(values as Map<*, *>).toString()

    companion object {
        /** Reads a stash stored by [serialize]; null or empty text gives an empty stash. */
        @JvmStatic
        fun deserialize(serialized: String?): Stash {
            if (serialized.isNullOrEmpty()) {
                return Stash(emptyMap())
            }
            val json = JSONObject(serialized)
            val values = HashMap<String, String>()
            for (key in json.keys()) {
                values[key] = json.getString(key)
            }
            return Stash(values)
        }
    }
}
