package com.yandex.passport.api

/** Outcome of the logout screen. */
sealed class LogoutResult {
    /** The account was signed out. */
    object Done : LogoutResult()

    /** There was no account to sign out. */
    object NoAccount : LogoutResult()

    /** Signing out failed without a known cause. */
    object Failed : LogoutResult()

    class Error(val exception: Throwable) : LogoutResult()
}
