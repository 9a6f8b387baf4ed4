package time

/**
 * Durations given in parts, as milliseconds.
 */
object TimeUtils {

    /** [hours], [minutes], [seconds] and [millis] together, in milliseconds. */
    fun millisOf(hours: Int, minutes: Int, seconds: Int, millis: Int): Long =
        ((hours * 60L + minutes) * 60L + seconds) * 1000L + millis

    /** The same sum as [millisOf]; parts left out count as zero. */
    fun duration(hours: Int, minutes: Int = 0, seconds: Int = 0, millis: Int = 0): Long =
        millisOf(hours, minutes, seconds, millis)
}
