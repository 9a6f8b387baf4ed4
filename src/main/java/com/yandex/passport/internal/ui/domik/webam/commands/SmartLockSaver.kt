package com.yandex.passport.internal.ui.domik.webam.commands

import androidx.lifecycle.LifecycleOwner

/**
 * Saves a login and password the web account manager page entered to the device's password
 * store. [callback] gets true when saved, false when a save is already running, null on failure.
 */
interface SmartLockSaver {
    fun save(
        login: String,
        password: String,
        url: String?,
        lifecycleOwner: LifecycleOwner,
        callback: (isSuccess: Boolean?) -> Unit
    )
}
