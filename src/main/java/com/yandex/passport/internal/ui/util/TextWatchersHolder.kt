package com.yandex.passport.internal.ui.util

import android.widget.EditText

/** One [TextChangeWatcher] per field, all reporting to [textChangeListener]. */
class TextWatchersHolder(val textChangeListener: TextChangeWatcher.Listener) {
    val watchers: MutableMap<EditText, TextChangeWatcher> = HashMap()
}
