/*
 * Hides the modal dialog on any touch of its background and consumes the event.
 */
package app.ui.tasks

import android.view.MotionEvent
import android.view.View

class BackgroundTouchListener(
    val modal: ModalDialog
) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        modal.hide()
        return true
    }
}
