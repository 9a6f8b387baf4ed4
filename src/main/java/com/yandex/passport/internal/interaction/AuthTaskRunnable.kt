/*
 * Runs one of two background jobs chosen by type. With 0 it authorizes an SmsAuthInteraction's
 * AuthTrack and reports the result or a mapped error through that interaction's callbacks. With
 * any other value it polls the magic-link status for a LiteTrack through a
 * MagicLinkStatusInteraction, sleeping between calls until the link is confirmed, the session
 * expires, a non-network error occurs or the subscription is canceled. After confirmation it
 * either passes the track, with the returned user info, to onFinish or authorizes by track id, and
 * then clears the loading state. owner and payload must match the type, or the casts throw.
 */
package com.yandex.passport.internal.interaction

import android.os.SystemClock
import com.yandex.passport.common.Clock
import com.yandex.passport.internal.network.backend.requests.MagicLinkStatusRequest
import com.yandex.passport.internal.network.response.MagicLinkResponse
import com.yandex.passport.internal.network.response.UserInfo
import com.yandex.passport.internal.ui.EventError
import com.yandex.passport.internal.ui.domik.AuthTrack
import com.yandex.passport.internal.ui.domik.DomikResultImpl
import com.yandex.passport.internal.ui.domik.LiteTrack
import kotlinx.coroutines.runBlocking
import logging.LogLevel
import logging.LogTag
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Выполняет в фоне либо авторизацию по треку (type == 0),
 * либо опрос статуса magic link до подтверждения, истечения или отмены.
 */
internal class AuthTaskRunnable(
    val owner: Any,
    val type: Int,
    val payload: Any
) : Runnable {

    override fun run() {
        when (type) {
        0 -> {
            val owner = owner as SmsAuthInteraction
            val loadingState = owner.loadingState
            val track = payload as AuthTrack
            try {
                val result: DomikResultImpl = owner.helper.authorizeByTrackId(track.environment, track.trackId)

                // Loading is cleared before either callback runs.
                loadingState.postValue(false)
                owner.onSuccess.invoke(track, result)
            } catch (t: Throwable) {
                loadingState.postValue(false)
                val error = owner.errors.toEventError(t)
                owner.onError.invoke(error)
            }
        }
        else -> {
            val owner = owner as LiteTrack
            val data = payload as MagicLinkStatusInteraction
            val environment = owner.environment
            // A positive server interval wins, so pollIntervalSeconds 5 gives 5000 ms; zero or a
            // negative value falls back to POLL_INTERVAL_MILLIS.
            val pollIntervalMillis = if (owner.pollIntervalSeconds > 0) TimeUnit.SECONDS.toMillis(
                owner.pollIntervalSeconds.toLong()
            ) else MagicLinkStatusInteraction.POLL_INTERVAL_MILLIS
            var now = SystemClock.elapsedRealtime()
            // The deadline is on the elapsed-realtime clock, and a non-positive expiresInSeconds
            // yields 0, which means no deadline. For example, now 1000 and expiresInSeconds 300
            // give 301000.
            val expiresAtElapsedMillis =
                if (owner.expiresInSeconds <= 0) 0L else now + TimeUnit.SECONDS.toMillis(
                    owner.expiresInSeconds.toLong()
                )
            run {
                if (LogTag.logger.isEnabled()) {
                    LogTag.log(
                        LogLevel.DEBUG,
                        null,
                        "pollInterval=" + pollIntervalMillis + " now=" + now + " expiresIn=" + expiresAtElapsedMillis
                    )
                }
            }

            var status: MagicLinkResponse
            var attempt = 0
            // Starts unconfirmed, so if every request fails the check after the loop skips the
            // login.
            status = MagicLinkResponse(false, UserInfo.EMPTY)

            // The body runs at least once; whether it repeats depends on the subscription read at
            // the end of each pass.
            do {
                try {
                    // Because the sleep comes before the request, the first status query happens
                    // one interval after start.
                    Clock.sleep(pollIntervalMillis)
                    val params = MagicLinkStatusRequest.Params(environment, owner.requireTrackId())
                    status = runBlocking {
                        data.magicLinkStatusRequest.execute(params)
                    }.getOrThrow()

                    val now2 = SystemClock.elapsedRealtime()

                    if (LogTag.logger.isEnabled()) {
                        val expiresIn = expiresAtElapsedMillis - now2
                        LogTag.log(
                            LogLevel.DEBUG,
                            null,
                            "now2=$now2 (expiresIn-now2)=$expiresIn"
                        )
                    }

                    // This is checked only after a successful request. With the example above, a
                    // response at 301001 reports the expired error and stops polling.
                    if (expiresAtElapsedMillis != 0L && now2 > expiresAtElapsedMillis) {
                        if (LogTag.logger.isEnabled()) {
                            LogTag.log(
                                LogLevel.DEBUG,
                                null,
                                "session expired"
                            )
                        }

                        val toastCode = "magic_link.expired"
                        data.onError.invoke(owner, EventError(toastCode, 0))
                        break
                    }
                } catch (cause: Throwable) {
                    // Ошибку показываем только один раз, сетевые ошибки не прерывают опрос
                    if (attempt == 0) {
                        val error = data.errors.toEventError(cause)
                        data.onError.invoke(owner, error)
                    }

                    // Only an IOException keeps polling going; any other failure ends the loop
                    // once it has been handled above.
                    if (cause !is IOException) {
                        break
                    }

                    // Marks that an error was already shown, so later network failures retry
                    // silently.
                    attempt = 1
                }

                if (status.confirmed) {
                    break
                }

                // Declared inside the body yet visible to the while condition; a null subscription
                // ends the loop after one pass.
                val subscription = data.subscription
            } while (subscription != null && !subscription.isCanceled)

            if (status.confirmed) {
                val subscription = data.subscription
                // Cancellation is checked again because the loop may have ended through the
                // confirmation break, which skips the loop condition.
                if (subscription != null && !subscription.isCanceled) {
                    try {
                        // The registration flow does not log in here: the track is copied with the
                        // user info from the status response and handed to onFinish.
                        if (owner.registrationRequired) {
                            data.onFinish.invoke(owner.copy(userInfo = status.userInfo))
                        } else {
                            val result = data.authHelper.authorizeByTrackId(owner.environment, owner.trackId)

                            val subscription2 = data.subscription
                            // The authorization call blocks, so the subscription is read again and
                            // onSuccess is skipped if it was canceled meanwhile.
                            if (subscription2 != null && !subscription2.isCanceled) {
                                data.onSuccess.invoke(owner, result)
                            }
                        }
                    } catch (th2: Throwable) {
                        data.onError.invoke(owner, data.errors.toEventError(th2))
                    }
                }
            }

            // Reached on every exit from the polling branch, including expiry, errors and
            // cancellation.
            run {
                val loadingState = data.loadingState
                loadingState.postValue(false)
            }
        }
        }
    }
}
