package util

import com.yandex.passport.internal.ui.router.RoadSign

/** Reads the road sign name of a router intent. */
object RoadSignParser {

    /**
     * The road sign named [name] as its position counted from 1.
     * @throws IllegalArgumentException for a name that is no road sign.
     */
    @JvmStatic
    fun parse(name: String): Int = RoadSign.valueOf(name).ordinal + 1
}
