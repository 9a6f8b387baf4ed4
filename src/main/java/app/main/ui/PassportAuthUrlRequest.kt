/*
 * Fetches a passport authorization URL for the main screen and hands it to a background task on
 * the UI thread. Any failure, including a failed result, goes to the activity's passport error
 * handler.
 */
package app.main.ui

import android.net.Uri
import app.tasks.BackgroundTask
import ru.yandex.cloud.mobile_core.core_app.pages.main.YCMCMainActivity

class PassportAuthUrlRequest(val activity: YCMCMainActivity) {
    suspend fun invokeSuspend() {
        try {
            val authUrl = activity.passportProvider.getAuthorizationUrl(
                Uri.parse(
                    if (activity.splashVisible) activity.getSettingsProvider().appVersion
                    else activity.getWebView().getUrl() ?: activity.getSettingsProvider().appVersion
                )
            ).getOrThrow()
            activity.runOnUiThread(BackgroundTask(activity, 1, authUrl))
        } catch (e: Exception) {
            activity.handlePassportError(e)
        }
    }
}
