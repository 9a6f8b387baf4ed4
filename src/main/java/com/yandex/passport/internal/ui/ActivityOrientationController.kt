package com.yandex.passport.internal.ui

import android.app.Activity
import android.content.pm.ActivityInfo

/** Locks the orientation of [activity] while a screen part needs it to stay put. */
class ActivityOrientationController(private val activity: Activity) {

    enum class OrientationMode {
        /** A web case shown as a dialog: the page keeps the orientation it opened in. */
        WEBCASE,
    }

    /** Locks the orientation for [mode]; closing the lock gives back the orientation asked before. */
    fun lock(mode: OrientationMode): OrientationLock {
        val previous = activity.requestedOrientation
        activity.requestedOrientation = when (mode) {
            OrientationMode.WEBCASE -> ActivityInfo.SCREEN_ORIENTATION_LOCKED
        }
        return OrientationLock { activity.requestedOrientation = previous }
    }
}
