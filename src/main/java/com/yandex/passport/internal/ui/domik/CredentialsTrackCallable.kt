/*
 * Builds an identifier screen on call from saved credentials, with the login and password
 * prefilled on a new auth track for the router's environment.
 */
package com.yandex.passport.internal.ui.domik

import com.yandex.passport.internal.entities.UserCredentials
import com.yandex.passport.internal.ui.domik.identifier.IdentifierFragment
import java.util.concurrent.Callable

class CredentialsTrackCallable(
    val owner: DomikRouter,
    val userCredentials: UserCredentials
) : Callable<Any> {
    override fun call(): Any {
        val owner = owner
        val userCredentials = userCredentials
        val s = IdentifierFragment.TAG
        // Copy sets the login and clears force-password-change before the password is attached.
        return IdentifierFragment.Factory.createInstance(
            AuthTrack.Factory.create(owner.environment, null).copy(
                login = userCredentials.login,
                isForcePasswordChange = false,
            ).withPassword(userCredentials.password),
            null
        )
    }
}
