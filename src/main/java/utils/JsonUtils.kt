package utils

/** Conversions of optional values read from JSON. */
object JsonUtils {
    /** The value, or 0 when it is absent. */
    @JvmStatic
    fun toInt(value: Int?): Int = value ?: 0
}
