/*
 * Supplies a device id and uuid, preferring AppMetrica startup parameters and falling back to the
 * Android ANDROID_ID setting with no uuid. At construction, a background loop requests both values
 * with pauses between tries. It completes a shared deferred once, with either the first full pair
 * or the fallback. Callers either await that deferred with a timeout or read it without waiting,
 * and both get the fallback when it is not ready. The AppMetrica callback is bridged to a
 * suspending call through a cancellable continuation.
 */
package com.yandex.passport.common.analytics

import android.content.Context
import android.provider.Settings
import io.appmetrica.analytics.AppMetricaYandex
import io.appmetrica.analytics.IParamsCallback
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import logging.LogLevel
import logging.LogTag
import kotlinx.coroutines.Dispatchers
import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.common.coroutine.CoroutineScopes
import com.yandex.passport.common.coroutine.createCoroutineScope

class AnalyticalIdentifiersProvider(
    private val context: Context,
    coroutineScopes: CoroutineScopes,
    val coroutineDispatchers: CoroutineDispatchers,
) {
    /**
     * Only the init loop completes this, so a reader that times out does not stop later callers
     * from getting the AppMetrica values.
     */
    private val identifiersStorage = CompletableDeferred<AnalyticalIdentifiers>()

    init {
        createCoroutineScope(Dispatchers.Default).launch {
            // Allows five requests in all: each failure lowers the counter, and after the fifth (5
            // down to 0) the loop pauses once more and then stores the fallback.
            var maxRetries = 5
            while (true) {
                val requestResult = withContext(coroutineDispatchers.requestDispatcher()) {
                    requestIdentifierFromMetrica()
                }

                // Both values must be present, so a pair whose blank device id the callback turned
                // into null counts as a failure and is retried.
                if (requestResult?.deviceId != null && requestResult.uuid != null) {
                    identifiersStorage.complete(requestResult)
                    break
                }

                maxRetries--

                // Пауза перед повторной попыткой
                delay(TimeUnit.MILLISECONDS.toMillis(RetryPolicy.retryDelay))

                if (maxRetries <= 0) {
                    // Попытки исчерпаны - используем ANDROID_ID
                    identifiersStorage.complete(getAndroidIdIdentifiers())
                    break
                }
            }
        }
    }

    /**
     * Waits up to timeoutMillis for the stored pair; on timeout it returns ANDROID_ID identifiers
     * without completing the deferred, so the background loop keeps trying.
     */
    suspend fun getAnalyticalIdentifiers(timeoutMillis: Long): AnalyticalIdentifiers {
        val identifiers = withTimeoutOrNull(TimeUnit.MILLISECONDS.toMillis(timeoutMillis)) {
            identifiersStorage.await()
        }

        return identifiers ?: getAndroidIdIdentifiers()
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    fun getCachedIdentifiers(): AnalyticalIdentifiers {
        // Checked first because getCompleted throws unless the deferred has finished normally.
        val isCompletedSuccessfully = !identifiersStorage.isActive
                && identifiersStorage.isCompleted
                && !identifiersStorage.isCancelled

        val cached = if (isCompletedSuccessfully) identifiersStorage.getCompleted() else null
        return cached ?: getAndroidIdIdentifiers()
    }

    /**
     * Reads the setting on every call; a blank value becomes null, and uuid is always null here.
     */
    fun getAndroidIdIdentifiers(): AnalyticalIdentifiers {
        val deviceId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            ?.takeUnless { it.isBlank() }
        return AnalyticalIdentifiers(deviceId = deviceId, uuid = null)
    }

    /**
     * Suspends until MetricaCallback resumes it, with a pair when a device id arrives, or null
     * when the id is missing or the request fails.
     */
    private suspend fun requestIdentifierFromMetrica(): AnalyticalIdentifiers? = suspendCancellableCoroutine { cont ->
        AppMetricaYandex.requestStartupParams(
            context,
            MetricaCallback(cont),
            listOf("appmetrica_device_id", "appmetrica_uuid")
        )
    }

    private class MetricaCallback(
        private val continuation: CancellableContinuation<AnalyticalIdentifiers?>,
    ) : IParamsCallback {

        override fun onReceive(result: IParamsCallback.Result?) {
            // Resuming only while active prevents a second resume after cancellation or after an
            // earlier callback.
            if (continuation.isActive) {
                val deviceId = result?.deviceId
                val uuid = result?.uuid

                if (LogTag.config.isEnabled()) {
                    LogTag.print(
                        LogLevel.DEBUG,
                        null,
                        "Metrica requestStartupIdentifiers onReceive, deviceId=$deviceId, uuid=$uuid"
                    )
                }

                // A blank device id still yields a pair: deviceId "" with uuid "u" gives (null,
                // "u"), which the init loop rejects.
                if (deviceId != null) {
                    continuation.resume(
                        AnalyticalIdentifiers(
                            deviceId = deviceId.takeUnless { it.isBlank() },
                            uuid = uuid?.takeUnless { it.isBlank() }
                        )
                    )
                } else {
                    if (LogTag.config.isEnabled()) {
                        LogTag.print(LogLevel.ERROR, null, "Metrica requestStartupIdentifiers: no device id got from metrica")
                    }
                    continuation.resume(null)
                }
            }
        }

        override fun onRequestError(reason: IParamsCallback.Reason, result: IParamsCallback.Result?) {
            if (LogTag.config.isEnabled()) {
                LogTag.print(LogLevel.ERROR, null, "Metrica requestStartupIdentifiers onRequestError, reason=$reason")
            }
            if (continuation.isActive) {
                continuation.resume(null)
            }
        }
    }
}
