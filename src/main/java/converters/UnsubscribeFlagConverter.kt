package converters

import com.yandex.passport.internal.ui.domik.RegTrack
import com.yandex.passport.internal.ui.domik.UnsubscribeFlag

/** Turns the mailing checkbox of a screen into the track's [UnsubscribeFlag]. */
object UnsubscribeFlagConverter {

    /**
     * [current] merged with what the checkbox says: [action] is [RegTrack.NOT_SHOWED] (the box was
     * hidden, the earlier answer stays), [RegTrack.SHOWED_CHECKED] (unsubscribe) or
     * [RegTrack.SHOWED_UNCHECKED] (stay subscribed).
     */
    @JvmStatic
    fun convert(current: UnsubscribeFlag, @RegTrack.UnsubscribeMailingStatus action: Int): UnsubscribeFlag {
        val shown = when (action) {
            RegTrack.SHOWED_CHECKED -> UnsubscribeFlag.UNSUBSCRIBED
            RegTrack.SHOWED_UNCHECKED -> UnsubscribeFlag.SUBSCRIBED
            else -> UnsubscribeFlag.NOT_SHOWED
        }
        return current.merge(shown)
    }
}
