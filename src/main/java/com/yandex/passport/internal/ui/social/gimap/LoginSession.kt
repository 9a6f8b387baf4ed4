package com.yandex.passport.internal.ui.social.gimap

/** A mail (IMAP) login in progress that its screen can cancel. */
interface LoginSession {
    fun cancel()
}
