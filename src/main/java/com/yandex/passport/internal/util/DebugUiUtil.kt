package com.yandex.passport.internal.util

import android.view.View
import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The hidden debug screen behind the logo: [TAPS] taps in a row open a dialog with
 * [DebugInfoUtil.getDebugJson]. [subscription] is the running load; the screen cancels it with its view.
 */
class DebugUiUtil(private val debugInfoUtil: DebugInfoUtil) {

    var subscription: Job? = null

    private var taps = 0
    private var lastTap = 0L

    /** Counts a tap on [view]; taps more than [TAP_GAP_MS] apart start the count again. */
    fun onTap(view: View) {
        val now = System.currentTimeMillis()
        taps = if (now - lastTap > TAP_GAP_MS) 1 else taps + 1
        lastTap = now
        if (taps < TAPS) return
        taps = 0
        subscription?.cancel()
        subscription = MainScope().launch {
            val text = withContext(Dispatchers.Default) { debugInfoUtil.getDebugJson() }
            AlertDialog.Builder(view.context)
                .setMessage(text)
                .setPositiveButton(android.R.string.ok, null)
                .show()
        }
    }

    private companion object {
        const val TAPS = 5
        const val TAP_GAP_MS = 1000L
    }
}
