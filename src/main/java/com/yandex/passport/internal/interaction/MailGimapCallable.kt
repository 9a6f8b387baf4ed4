/*
 * Produces one of two results for a Callable caller, depending on type. With 0 it validates a
 * login for a DomikTrack through LoginValidationInteraction's request factory and returns the
 * String result. Otherwise it builds a GimapSession from a GimapAccount, the primary environment
 * of a MailGIMAPActivity's login filter and the global component's accountsUpdater. owner, track
 * and extra must have the types the chosen branch casts them to.
 */
package com.yandex.passport.internal.interaction

import android.os.Parcelable
import com.yandex.passport.internal.di.component.PassportProcessGlobalComponent
import com.yandex.passport.internal.network.backend.requests.LoginValidationRequest
import com.yandex.passport.internal.ui.domik.DomikTrack
import com.yandex.passport.internal.ui.social.gimap.MailGIMAPActivity
import com.yandex.passport.internal.ui.social.gimap.GimapAccount
import com.yandex.passport.internal.ui.social.gimap.GimapSession
import coroutines.CoroutineLauncher
import java.util.concurrent.Callable

internal class MailGimapCallable(
    val owner: Any,
    val track: Parcelable,
    val extra: Any,
    val type: Int
) : Callable<Any> {
    override fun call(): Any {
        return when (type) {
            0 -> {
                val interaction = owner as LoginValidationInteraction
                val regTrack = track as DomikTrack
                val login = extra as String
                val params = LoginValidationRequest.Params(regTrack.environment, regTrack.trackId, login)
                // The caller waits until the request finishes, and the result is cast to String,
                // so any other result type throws ClassCastException.
                CoroutineLauncher.runBlocking { interaction.requestFactory.execute(params) } as String
            }
            else -> GimapSession(
                track as GimapAccount,
                (owner as MailGIMAPActivity).loginProperties.filter.primaryEnvironment,
                (extra as PassportProcessGlobalComponent).accountsUpdater
            )
        }
    }
}
