package app.ui.tasks

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/** Touch listener of the modal panel: takes every touch, so taps on the panel don't close it. */
class AmVersionParam : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean = true
}
