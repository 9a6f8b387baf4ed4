/*
 * Runs one of three jobs chosen by taskCode, casting target to the type that job needs. The jobs
 * are sliding a modal panel up into place, re-applying FCM auto-init, and writing a
 * PreferencesQueue's values to its preferences.
 */
package app.ui.tasks

import com.google.firebase.messaging.FirebaseMessaging
import queue.PreferencesQueue

class DispatchTask(
    val taskCode: Int,
    val target: Any
) : Runnable {

    override fun run() {
        when (taskCode) {
            0 -> {
                val modal = target as ModalDialog
                val origY = modal.panelView.y
                // The offset is the panel height, and hide() reuses it to slide the panel back
                // down. For example, height 400 at y 1000 starts the panel at 1400 and animates it
                // to 1000.
                modal.panelOffset = modal.panelView.height.toFloat()

                modal.panelView.y += modal.panelOffset
                // The start action makes the panel visible through ModalRunnable as the animation
                // begins.
                modal.panelView.animate()
                    .setDuration(modal.animationDuration)
                    .y(origY)
                    .withStartAction(ModalRunnable(0, modal))
            }

            1 -> {
                val messaging = target as FirebaseMessaging
                // Turning auto-init on again starts the token sync when it is due.
                if (messaging.isAutoInitEnabled) {
                    messaging.isAutoInitEnabled = true
                }
            }

            else -> {
                // Stores the queued values as one joined string
                val db = target as PreferencesQueue
                // Locking on values keeps the list from changing while it is iterated. Every item
                // is followed by the separator, so the stored string ends with one. commit()
                // writes synchronously.
                synchronized(db.values) {
                    val builder = StringBuilder()
                    for (item in db.values) {
                        builder.append(item)
                        builder.append(db.separator)
                    }
                    db.prefs.edit()
                        .putString(db.key, builder.toString())
                        .commit()
                }
            }
        }
    }
}
