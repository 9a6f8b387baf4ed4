/*
 * Runnable that tells the user a download was saved and then tries to open the file in another
 * app. With a null Uri, only the saved message appears. If launching the viewer throws, a
 * cannot-open message is shown and the error is reported to AppMetrica under the
 * Main_open_downloaded_file tag.
 */
package app.main.ui

import android.content.Intent
import android.net.Uri
import android.widget.Toast
import io.appmetrica.analytics.AppMetrica
import io.appmetrica.analytics.AppMetricaYandex
import io.appmetrica.analytics.RtmErrorEvent
import ru.yandex.cloud.mobile_core.core_app.R
import ru.yandex.cloud.mobile_core.core_app.pages.main.YCMCMainActivity

class OpenDownloadedFileTask(
    val activity: YCMCMainActivity,
    val fileName: String,
    val fileUri: Uri?,
    val mimeType: String
) : Runnable {
    override fun run() {
        Toast.makeText(activity, activity.getString(R.string.ycmc_download_saved_open, fileName), Toast.LENGTH_SHORT).show()
        val uri = fileUri
        if (uri != null) {
            try {
                val intent = Intent()
                intent.setAction(Intent.ACTION_VIEW)
                // Setting data and type together matters, because setData alone would clear the
                // type and setType alone would clear the data.
                intent.setDataAndType(uri, mimeType)
                activity.startActivity(intent)
            } catch (e: Exception) {
                // This toast appears right after the saved toast, so the user sees both.
                Toast.makeText(activity, activity.getString(R.string.ycmc_download_cannot_open), Toast.LENGTH_SHORT).show()
                val message = e.message ?: "Unknown error"
                AppMetrica.reportError("Main_open_downloaded_file", message, e)
                AppMetricaYandex.reportRtmError(
                    RtmErrorEvent.newBuilder(message)
                        .withAdditional("Main_open_downloaded_file")
                        .withStacktrace(e.stackTraceToString())
                        .build()
                )
            }
        }
    }
}
