/*
 * Runs one of three actions chosen by kind, casting owner and payload to the types that action
 * needs, so a kind that does not match its owner and payload fails with a ClassCastException.
 */
package com.yandex.passport.internal.interaction

import android.widget.TextView
import com.yandex.passport.internal.properties.AuthProperties
import com.yandex.passport.internal.ui.domik.common.DomikCommonUsernameFragment
import locale.AppLocaleManager

/**
 * Runs one of several small tasks; [kind] selects how [owner] and [payload] are used.
 */
class ActionRunnable(
    val owner: Any,
    val kind: Int,
    val payload: Any,
) : Runnable {

    override fun run() {
        when (kind) {
            // Builds the authorization URL and hands it to the interaction; any failure is mapped
            // to an error event, and the finally block clears the loading flag on both paths.
            0 -> {
                val interaction = owner as ExternalAuthUrlInteraction
                val properties = payload as AuthProperties
                try {
                    val uri = interaction.personProfileHelper.getAuthorizationUrl(properties)
                    interaction.onUriReady(uri)
                } catch (t: Exception) {
                    interaction.resultEvents.postValue(interaction.errors.exceptionToError(t))
                } finally {
                    interaction.loadingState.postValue(false)
                }
            }
            1 -> (owner as DomikCommonUsernameFragment).scrollView!!.smoothScrollTo(0, (payload as TextView).bottom)
            else -> {
                val task = payload as Runnable
                val holder = owner as AppLocaleManager.ScopedRunnerHolder
                // The finally makes the holder schedule its next task even when this one throws.
                try {
                    task.run()
                } finally {
                    holder.scheduleNext()
                }
            }
        }
    }
}
