package jsonutils

import org.json.JSONObject

object JsonObjectUtils {
    /**
     * Sets [key] to [value] in [json] in place; a null value removes the key.
     */
    @JvmStatic
    fun put(json: JSONObject, key: String, value: Any?) {
        json.put(key, value)
    }
}
