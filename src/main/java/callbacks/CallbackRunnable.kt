package callbacks

import com.yandex.passport.internal.interaction.MailAppsLoader
import com.yandex.passport.internal.ui.domik.openwith.OpenWithItem

/**
 * Hands a loaded result to its listener, posted to the thread the listener expects; [kind] picks
 * the listener. Kind 1: [owner] is a [MailAppsLoader] and [payload] the list of mail apps.
 */
internal class CallbackRunnable(
    private val owner: Any,
    private val kind: Int,
    private val payload: Any,
) : Runnable {

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (kind) {
            1 -> (owner as MailAppsLoader).onLoaded(payload as List<OpenWithItem>)
            else -> throw IllegalArgumentException("Unknown callback kind $kind")
        }
    }
}
