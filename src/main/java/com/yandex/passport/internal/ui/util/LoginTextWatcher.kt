/*
 * Debounces a login field's text on the main looper. Each edit cancels the task still waiting and
 * posts a new one, so only the last edit in a burst reports.
 */
package com.yandex.passport.internal.ui.util

import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import androidx.appcompat.widget.AppCompatEditText

/**
 * Watches a login field: once the user has stopped typing for [ENTER_DELAY_MS], reports the text
 * as entered, or as emptied when the field was cleared.
 */
class LoginTextWatcher(
    private val editText: AppCompatEditText?,
    private val listener: Listener
) : TextWatcher {

    private val handler = Handler(Looper.getMainLooper())

    private var pendingTask: Runnable? = null

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable) {
        val text = s.toString()
        pendingTask?.let { handler.removeCallbacks(it) }
        // The text is captured when the edit happens. For example, typing "a" and clearing it 200
        // ms later sends one onEmptyText with "" at about 700 ms.
        val task = Runnable {
            if (text.isEmpty()) {
                listener.onEmptyText(editText, text)
            } else {
                listener.onTextEntered(editText, text)
            }
        }
        pendingTask = task
        handler.postDelayed(task, ENTER_DELAY_MS)
    }

    interface Listener {
        fun onTextEntered(editText: AppCompatEditText?, text: String)

        fun onEmptyText(editText: AppCompatEditText?, text: String)
    }

    companion object {
        const val ENTER_DELAY_MS = 500L
    }
}
