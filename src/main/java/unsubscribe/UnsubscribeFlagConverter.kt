package unsubscribe

import com.yandex.passport.internal.ui.domik.UnsubscribeFlag

/**
 * The unsubscribe-from-mailings answer passed around as a number (1 + the position of the
 * [UnsubscribeFlag] constant: 1 not shown, 2 unsubscribed, 3 subscribed), written as the backend
 * reads it.
 */
object UnsubscribeFlagConverter {
    @JvmStatic
    fun convert(flag: Int): String = when (UnsubscribeFlag.values()[flag - 1]) {
        UnsubscribeFlag.UNSUBSCRIBED -> "true"
        UnsubscribeFlag.SUBSCRIBED -> "false"
        UnsubscribeFlag.NOT_SHOWED -> throw IllegalArgumentException("unsubscribe flag was not shown")
    }
}
