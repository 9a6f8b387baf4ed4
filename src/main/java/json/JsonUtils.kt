package json

import org.json.JSONObject

/** Small helpers for org.json payloads. */
object JsonUtils {
    /** The string under [key], or null when the key is missing or holds null. */
    @JvmStatic
    fun optString(json: JSONObject, key: String): String? =
        if (json.isNull(key)) null else json.optString(key)
}
