package util

/** Renders a list for reports as its elements joined by commas, without brackets. */
object ListFormatter {
    @JvmStatic
    fun format(list: List<*>): String = list.joinToString(",")
}
