/*
 * Suspends while passing a failed login result, built with the flag false, to the interactor.
 */
package com.yandex.passport.sloth.ui

class ProcessEventLambda(
    private val slab: SlothInteractor
) {
    suspend fun invokeSuspend() {
        slab.handleRequest(LoginResult.Fail(false))
    }
}
