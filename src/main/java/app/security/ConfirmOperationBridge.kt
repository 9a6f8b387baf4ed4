/*
 * Receives the confirmation outcome, stores it in one reused result object, encodes that with the
 * shared codec and resolves the web promise with the text. If encoding fails, it reports the error
 * to two analytics channels and sends an empty object instead.
 */
package app.security

import android.content.Context
import android.webkit.WebView
import locator.AppProviders
import app.json.JsonCodec
import app.models.WebBridgePromise
import app.nativemethods.ConfirmationListener
import app.passport.SecurityProvider
import io.appmetrica.analytics.AppMetrica
import io.appmetrica.analytics.AppMetricaYandex
import io.appmetrica.analytics.RtmErrorEvent

/**
 * Resolves the pending promise with the JSON-encoded result of an operation confirmation.
 * If encoding fails, the error is reported and an empty JSON object is sent instead.
 */
class ConfirmOperationBridge(context: Context, webView: WebView): ConfirmationListener {
    val securityProvider: SecurityProvider = AppProviders.securityProvider
    val result = ConfirmOperationResult()

    /**
     * Must be assigned before confirm runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var promiseHelper: WebBridgePromise

    override fun confirm(confirmed: Boolean) {
        result.isConfirmed = confirmed

        // With a codec that skips defaults, an unconfirmed result with no operationId encodes to
        // {}, which is the same text as the fallback.
        val resultString = try {
            JsonCodec.encodeToString(
                serializer = ConfirmOperationResult.serializer(),
                value = result
            )
        } catch (e: Exception) {
            val message = e.message ?: "Unknown error"
            AppMetrica.reportError(
                "ERROR_TO_STRINGIFY_OPERATION_RESULT",
                message,
                e
            )

            AppMetricaYandex.reportRtmError(
                RtmErrorEvent.newBuilder(message)
                    .withAdditional("ERROR_TO_STRINGIFY_OPERATION_RESULT")
                    .withStacktrace(e.stackTraceToString())
                    .build()
            )

            "{}"
        }

        promiseHelper.resolvePromise(resultString)
    }
}
