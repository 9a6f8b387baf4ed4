package app.main.ui

import app.errors.UnauthorizedException
import app.jsbridge.MainActivityRunnable
import io.appmetrica.analytics.AppMetrica
import io.appmetrica.analytics.AppMetricaYandex
import io.appmetrica.analytics.RtmErrorEvent
import ru.yandex.cloud.mobile_core.core_app.pages.main.YCMCMainActivity

/**
 * Confirms the fetched user has a federation id. An unauthorized user gets a dialog; any other
 * failure is reported and opens the error screen, whose retry runs the check again.
 */
class FederationAuthCheck(val activity: YCMCMainActivity) {
    suspend fun invokeSuspend() {
        try {
            activity.getApiClient().getUser { user, _ ->
                if (user.federationId.isNullOrBlank()) {
                    // A null or blank federation id counts as unauthorized.
                    throw UnauthorizedException("User ${user.userId} has no federation id")
                }
                activity.runOnUiThread(MainActivityRunnable(activity, 1))
            }
        } catch (e: UnauthorizedException) {
            val message = e.message ?: "Unknown error"
            AppMetrica.reportError("Main_Unauthorized", message, e)
            AppMetricaYandex.reportRtmError(
                RtmErrorEvent.newBuilder(message)
                    .withAdditional("Main_Unauthorized")
                    .withStacktrace(e.stackTraceToString())
                    .build()
            )
            activity.runOnUiThread(DialogRunnable(0, activity))
        } catch (e: Exception) {
            val message = e.message ?: "Unknown error"
            AppMetrica.reportError("Main_checkFederationAuth", message, e)
            AppMetricaYandex.reportRtmError(
                RtmErrorEvent.newBuilder(message)
                    .withAdditional("Main_checkFederationAuth")
                    .withStacktrace(e.stackTraceToString())
                    .build()
            )
            // The error screen's retry resumes the main screen, which runs the check again.
            activity.runOnUiThread { activity.onError() }
        }
    }
}
