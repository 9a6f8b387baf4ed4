/*
 * Routes slot traffic into three public shared flows, one each for events, requests and results.
 * Before each emit, it writes an analytics entry under id 14 describing the item, except for perf
 * metrics. Each flow has a replay of 1, so a collector that subscribes late still receives the
 * most recent item. Callers suspend on emit, so these methods must run inside a coroutine.
 */
package com.yandex.passport.sloth

import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Класс обработчик событий слота.
 */
class SlothEventSender(
    private val reporter: SlothReporter,
) {
    private val actionFlow = MutableSharedFlow<SlothEvent>(replay = 1)

    val eventFlow = MutableSharedFlow<SlothEvent>(replay = 1)

    val requestFlow = MutableSharedFlow<SlothRequest>(replay = 1)

    /**
     * Its element type is nullable, although sendResult only ever emits non-null results.
     */
    val resultFlow = MutableSharedFlow<SlothResult?>(replay = 1)

    private fun logEvent(eventData: String) {
        // Every entry uses analytics id 14, with the description stored under the key "eventData".
        reporter.report(ReporterEvent.AnalyticsEvent(14, mapOf("eventData" to eventData)))
    }

    suspend fun sendEvent(event: SlothEvent) {
        when (event) {
            is SlothEvent.Ready -> logEvent(event.toString())
            is SlothEvent.ShowPhoneNumber -> logEvent("ShowPhoneNumber(...)")
            is SlothEvent.Failure -> logEvent(event.toString())
            // ShowDebugUi is an object, so it is matched by equality rather than with an is check.
            SlothEvent.ShowDebugUi -> logEvent("ShowDebugUi")
            is SlothEvent.OpenExternalUrl -> logEvent(event.toString())
            is SlothEvent.SendPerfMetric -> Unit
            is SlothEvent.BlockOnLoading -> logEvent("BlockOnLoading value = ${event.blockOnLoading}")
        }
        // Logging happens before emitting, so the analytics record precedes delivery to
        // collectors.
        eventFlow.emit(event)
    }

    suspend fun sendRequest(request: SlothRequest) {
        // The request's own toString goes straight into analytics.
        logEvent(request.toString())
        requestFlow.emit(request)
    }

    suspend fun sendResult(result: SlothResult) {
        // Used as an expression, this when must be exhaustive over SlothResult; objects log their
        // names, and other results log their toString or a custom string.
        val info = when (result) {
            SlothFinishAccountDeletion -> "SlothFinishAccountDeletion"
            SlothClosedResult -> "SlothClosedResult"
            is SlothErrorResult -> result.toString()
            is SlothLoginResult -> with(result) {
                "SlothLoginResult($uid, $loginAction, $additionalActionResponse)"
            }
            is SlothFallbackResult -> result.toString()
            // Токен доступа не попадает в аналитику
            is SlothAuthSdkResult -> "SlothAuthSdkResult(tokenType=${result.tokenType}, expiresIn=${result.expiresIn})"
            is SlothExternalRedirectResult -> result.toString()
            is SlothCancelledResult -> result.toString()
            FailedToProcessCurrentAuth -> "FailedToProcessCurrentAuth"
            SlothCrashResult -> "SlothCrashResult"
        }
        logEvent(info)
        resultFlow.emit(result)
    }
}
