/*
 * Stacks a spinning progress bar above a centered message in one vertical layout; the layout is
 * the root, and render fills in the message text.
 */
package com.yandex.passport.internal.ui.bouncer.loading

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.yandex.passport.R
import com.yandex.passport.internal.ui.bouncer.model.BouncerState
import viewdsl.ViewProvider

/**
 * Shown while the bouncer waits for the network: the no-connection message over a progress
 * indicator.
 */
internal class WaitConnectionSlab(activity: Activity) : ViewProvider {

    private val message = TextView(activity).apply { gravity = Gravity.CENTER }

    override val root: View = LinearLayout(activity).apply {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER
        addView(ProgressBar(activity))
        addView(message)
    }

    /**
     * WaitConnection carries no data, so each render sets the same fixed network-error string;
     * until the first render the message is blank.
     */
    fun render(state: BouncerState.WaitConnection) {
        message.setText(R.string.passport_error_network)
    }
}
