package com.yandex.passport.internal.ui.domik.totp

import androidx.lifecycle.viewModelScope
import com.yandex.passport.internal.analytics.DomikStatefulReporter
import com.yandex.passport.internal.analytics.EventReporter
import com.yandex.passport.internal.helper.DomikLoginHelper
import com.yandex.passport.internal.interaction.AuthInteraction
import com.yandex.passport.internal.interaction.ResultCallback
import com.yandex.passport.internal.interaction.TotpLoginCallable
import com.yandex.passport.internal.ui.domik.AuthTrack
import com.yandex.passport.internal.ui.domik.DomikResult
import com.yandex.passport.internal.ui.domik.DomikRouter
import com.yandex.passport.internal.ui.domik.base.BaseDomikViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Second step of a password login when the account has two-factor protection: the one-time code
 * goes to the backend on the track that asked for it ([TotpLoginCallable]); a login that succeeds
 * is reported and handed to the domik router through [TotpListener]; a failure is shown and
 * reported as an error.
 */
class TotpViewModel internal constructor(
    domikLoginHelper: DomikLoginHelper,
    domikRouter: DomikRouter,
    statefulReporter: DomikStatefulReporter,
    private val eventReporter: EventReporter,
) : BaseDomikViewModel() {

    /** What [ResultCallback] (kind 0) does with a login by code: report it, then hand it on. */
    class TotpListener(
        @JvmField val analytics: Analytics,
        @JvmField val resultHandler: ResultHandler,
    ) : AuthInteraction.AuthListener

    fun interface Analytics {
        fun report(message: DomikStatefulReporter.Message)
    }

    fun interface ResultHandler {
        fun handle(track: AuthTrack, result: DomikResult)
    }

    val authInteraction: AuthInteraction = registerInteraction(
        AuthInteraction(
            domikLoginHelper,
            errorMapper,
            TotpListener(
                { message -> statefulReporter.reportMessage(message) },
                { track, result -> domikRouter.processResult(track, result) },
            )
        )
    )

    /** Sends [totp] for [track]; a wrong or expired code comes back as the mapped error. */
    fun authorizeByTotp(track: AuthTrack, totp: String) {
        setLoading(true)
        viewModelScope.launch {
            try {
                val result = withContext(Dispatchers.IO) {
                    TotpLoginCallable(authInteraction, track, totp).call()
                }
                ResultCallback(authInteraction, 0, track).accept(result)
            } catch (e: Exception) {
                val error = errorMapper.map(e)
                postError(error)
                eventReporter.reportError(error)
            } finally {
                setLoading(false)
            }
        }
    }
}
