/*
 * Sends every edit to the listener at once, and sends the final text once a burst of typing ends.
 */
package com.yandex.passport.internal.ui.util

import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import androidx.appcompat.widget.AppCompatEditText

/**
 * Reports every change of [view]'s text at once, and reports the text as entered once the user
 * has stopped typing for [ENTER_DELAY_MS].
 */
class TextChangeWatcher(
    private val view: AppCompatEditText,
    private val listener: Listener
) : TextWatcher {

    private val handler = Handler(Looper.getMainLooper())

    private var enteredTask: Runnable? = null

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable) {
        val text = s.toString()
        // This call runs on every edit, before any debouncing.
        listener.onTextChanged(view, text)
        // Typing "a" then "b" 300 ms apart gives two onTextChanged calls but a single
        // onTextEntered("ab"), 500 ms after the "b".
        enteredTask?.let { handler.removeCallbacks(it) }
        val task = Runnable { listener.onTextEntered(view, text) }
        enteredTask = task
        handler.postDelayed(task, ENTER_DELAY_MS)
    }

    interface Listener {
        fun onTextChanged(view: AppCompatEditText, text: String)

        fun onTextEntered(view: AppCompatEditText, text: String)
    }

    companion object {
        const val ENTER_DELAY_MS = 500L
    }
}
