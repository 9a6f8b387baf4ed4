package necessity

/**
 * Reads how necessary a piece of account data is, as the backend spells it: "not_needed" (0),
 * "optional" (1) or "required" (2); anything else (or nothing) gives null.
 */
object NecessityParser {
    const val NOT_NEEDED = 0
    const val OPTIONAL = 1
    const val REQUIRED = 2

    @JvmStatic
    fun parse(value: String?): Int? = when (value) {
        "not_needed" -> NOT_NEEDED
        "optional" -> OPTIONAL
        "required" -> REQUIRED
        else -> null
    }
}
