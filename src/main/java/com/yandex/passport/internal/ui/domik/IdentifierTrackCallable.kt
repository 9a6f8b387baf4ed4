/*
 * Builds an identifier screen on call, starting from an empty auth track for the router's
 * environment with no credentials filled in.
 */
package com.yandex.passport.internal.ui.domik

import com.yandex.passport.internal.ui.domik.identifier.IdentifierFragment
import java.util.concurrent.Callable

class IdentifierTrackCallable(
    val owner: DomikRouter
) : Callable<Any> {
    override fun call(): Any {
        val owner = owner
        val s = IdentifierFragment.TAG
        val track = AuthTrack.Factory.create(owner.environment, null)
        return IdentifierFragment.Factory.createInstance(track, null)
    }
}
