package com.yandex.passport.api

/** Outcome of a flow that ends in an authorized URL or a login. */
interface AuthResult {
    /** Open [url]; [purpose] says what for. */
    class Success(val url: String, val purpose: String) : AuthResult

    object Cancelled : AuthResult

    class Failure(val throwable: Throwable) : AuthResult
}
