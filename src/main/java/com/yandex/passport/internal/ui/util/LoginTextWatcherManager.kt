package com.yandex.passport.internal.ui.util

import android.widget.EditText

/** One [LoginTextWatcher] per login field, all reporting to [listener]. */
class LoginTextWatcherManager(val listener: LoginTextWatcher.Listener) {
    val watchers: MutableMap<EditText, LoginTextWatcher> = HashMap()
}
