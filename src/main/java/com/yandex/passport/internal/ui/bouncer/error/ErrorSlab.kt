package com.yandex.passport.internal.ui.bouncer.error

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.yandex.passport.R
import com.yandex.passport.internal.ui.bouncer.BouncerWishSource
import com.yandex.passport.internal.ui.bouncer.model.BouncerError
import com.yandex.passport.internal.ui.bouncer.model.BouncerEvent2
import com.yandex.passport.internal.ui.bouncer.model.BouncerState
import viewdsl.ViewProvider

/**
 * The bouncer's error sheet: the general error text and, below it, the message of what failed.
 * Showing an error tells the store that the sheet opened.
 */
internal class ErrorSlab(
    activity: Activity,
    private val eventConsumer: BouncerWishSource,
) : ViewProvider {

    private val title = TextView(activity).apply {
        gravity = Gravity.CENTER
        setText(R.string.passport_am_error_try_again)
    }

    private val details = TextView(activity).apply { gravity = Gravity.CENTER }

    override val root: View = LinearLayout(activity).apply {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER
        addView(title)
        addView(details)
    }

    private var shown: BouncerState.Error? = null

    // The sheet reports itself opened once per error shown, not on each render of it.
    fun render(state: BouncerState.Error) {
        if (state == shown) return
        shown = state
        val message = when (val error = state.error) {
            is BouncerError.Thrown -> error.throwable.message
        }
        details.text = message.orEmpty()
        details.visibility = if (message.isNullOrBlank()) View.GONE else View.VISIBLE
        eventConsumer.handleEvent(BouncerEvent2.SheetOpenedEvent)
    }
}
