/*
 * Opens a link through a Custom Tabs intent, first asking the PassportProvider taken from
 * bridge.positions for an authorization URL given uri. The Context used to start the activity
 * comes from bridge.values. If any step throws, the error goes to both AppMetrica reports and the
 * plain uri is launched with the same intent.
 */
package app.nativemethods

import android.content.Context
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import app.passport.PassportProvider
import io.appmetrica.analytics.AppMetrica
import io.appmetrica.analytics.AppMetricaYandex
import io.appmetrica.analytics.RtmErrorEvent
import passport.ColorStops

internal class OpenUrlInBrowserContinuation(
    private val bridge: ColorStops,
    private val uri: Uri,
    private val launchParams: CustomTabsIntent,
) {
    suspend fun run() {
        try {
            val passportProvider = bridge.positions as PassportProvider
            // getOrThrow rethrows a failed Result's exception, so a provider failure lands in the
            // fallback.
            val authorizationUriStr = passportProvider.getAuthorizationUrl(uri).getOrThrow()
            val activity = bridge.values as Context
            val authorizationUri = Uri.parse(authorizationUriStr)
            val intent = launchParams.intent
            intent.setData(authorizationUri)
            activity.startActivity(intent, launchParams.startAnimationBundle)
        } catch (e: Exception) {
            // Null messages become "Unknown error" so both reports get a non-null string.
            val errorMessage = e.message ?: "Unknown error"
            AppMetrica.reportError("Unable to get authorizationUrl", errorMessage, e)
            AppMetricaYandex.reportRtmError(
                RtmErrorEvent
                    .newBuilder(errorMessage)
                    .withAdditional("Unable to get authorizationUrl")
                    .withStacktrace(e.stackTraceToString())
                    .build()
            )
            // Fall back to opening the original URL without authorization
            val activity = bridge.values as Context
            val intent = launchParams.intent
            intent.setData(uri)
            activity.startActivity(intent, launchParams.startAnimationBundle)
        }
    }

}
