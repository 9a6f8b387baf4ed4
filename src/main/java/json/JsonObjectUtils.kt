package json

import org.json.JSONObject

object JsonObjectUtils {
    /** Puts [value] under [name]; a null value removes the name. */
    @JvmStatic
    fun putString(target: JSONObject, name: String, value: String?) {
        target.put(name, value)
    }
}
