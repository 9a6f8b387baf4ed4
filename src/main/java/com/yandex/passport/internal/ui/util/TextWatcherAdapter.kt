package com.yandex.passport.internal.ui.util

import android.text.Editable
import android.text.TextWatcher
import com.yandex.passport.legacy.lx.Callback

/** A [TextWatcher] that hands the text to [callback] after every change. */
class TextWatcherAdapter(private val callback: Callback<in Editable>) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable) {
        callback.onResult(s)
    }
}
