/*
 * An ActivityResultCallback whose untyped fields serve different roles depending on how the object
 * is used. createCaptureIntent builds a camera intent that writes into a fresh file and stores
 * that file's "file:" path in imagePath or videoPath, so those fields are read only after it
 * returns. onActivityResult instead expects imagePath to hold a PassportUiApiImpl and the other
 * two fields to hold flows, and forwards the result into both. toString has a labelled format only
 * for kind 2.
 */
package app.jsbridge

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.webkit.ValueCallback
import android.widget.Toast
import androidx.activity.result.ActivityResultCallback
import androidx.core.content.FileProvider
import com.yandex.passport.internal.impl.PassportUiApiImpl
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import logging.LogLevel
import logging.Logger
import io.appmetrica.analytics.AppMetrica
import io.appmetrica.analytics.AppMetricaYandex
import io.appmetrica.analytics.RtmErrorEvent
import ru.yandex.cloud.mobile_core.core_app.R
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

class MediaCaptureHandler : ActivityResultCallback<Any?> {

    /**
     * Only non-null fields are printed. For example, a captureUri with null paths gives
     * "NavDeepLinkRequest{ uri=<uri> }". Every other kind uses the default Object text.
     */
    override fun toString() = when(kind) {
        2 -> {
            val builder = StringBuilder("NavDeepLinkRequest{")
            (captureUri as Uri?)?.also {
                builder.append(" uri=")
                builder.append(it.toString())
            }
            (imagePath as String?)?.also {
                builder.append(" action=")
                builder.append(it)
            }
            (videoPath as String?)?.also {
                builder.append(" mimetype=")
                builder.append(it)
            }
            builder.append(" }").toString()
        }
        else -> super.toString()
    }

    /**
     * Fixed at construction: the no-argument constructor sets 0, and only the value 2 changes
     * behaviour, in toString.
     */
    private val kind: Int

    constructor () {
        kind = 0
    }

    /** The page's file-input callback while the chooser is open (kind 0). */
    var filePathCallback: ValueCallback<Array<Uri>>? = null

    /**
     * These three fields are Any? so one instance can carry Uri/String values or the objects cast
     * in onActivityResult.
     */
    var captureUri: Any? = null
    var imagePath: Any? = null
    var videoPath: Any? = null

    constructor(captureUri: Any?, imagePath: Any?, videoPath: Any?, kind: Int) {
        this.kind = kind
        this.captureUri = captureUri
        this.imagePath = imagePath
        this.videoPath = videoPath
    }

    /**
     * The intent is returned even when no camera activity resolves or the file cannot be created.
     * In that case it has no EXTRA_OUTPUT, and imagePath/videoPath keep their earlier values.
     */
    fun createCaptureIntent(
        context: Context,
        packageManager: PackageManager,
        mode: FileChooserMode
    ) =
        (when (mode) {
            FileChooserMode.IMAGE -> Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            FileChooserMode.VIDEO -> Intent(MediaStore.ACTION_VIDEO_CAPTURE)
        }).apply {
            // resolveActivity returns null when no installed app handles the action, and then no
            // file is created.
            resolveActivity(packageManager)?.also {
                val mediaFile = try {
                    createMediaFile(context, mode)
                } catch (ex: IOException) {
                    // On failure the user sees a toast and the error is sent to AppMetrica under
                    // the "createMedia" tag. The message falls back to "Unknown error" when the
                    // exception has none.
                    Toast.makeText(
                        context,
                        context.getString(
                            R.string.media_capture_create_media_error
                        ),
                        Toast.LENGTH_SHORT
                    ).show()
                    val error = ex.message ?: "Unknown error"
                    AppMetrica.reportError("createMedia", error, ex)
                    AppMetricaYandex.reportRtmError(RtmErrorEvent.newBuilder(error)
                        .withAdditional("createMedia")
                        .withStacktrace(ex.stackTraceToString())
                        .build())
                    null
                }

                // Continue only if the File was successfully created
                mediaFile?.also {
                    // The page gets a file-scheme path. For example, the file /x/CLOUD_a.jpg
                    // becomes "file:/x/CLOUD_a.jpg".
                    val path = "file:${it.absolutePath}"
                    when (mode) {
                        FileChooserMode.IMAGE -> {
                            imagePath = path
                        }
                        FileChooserMode.VIDEO -> {
                            videoPath = path
                        }
                    }
                    // The camera app writes through a content URI of the app's FileProvider (a
                    // file URI leaving the app is refused since Android 7).
                    putExtra(
                        MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(context, context.packageName + ".fileprovider", mediaFile)
                    )
                    // Without this grant the camera app could not write through the content URI.
                    addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                }
            }
        }

    companion object {

        /**
         * Builds a temporary file for video or image capture in the external pictures directory.
         *
         * @param context Context
         * @param mode File mode
         */
        @Throws(IOException::class)
        fun createMediaFile(context: Context, mode: FileChooserMode): File {
            // The timestamp has only one-second resolution. createTempFile adds random digits
            // between prefix and suffix, so two captures within the same second still get distinct
            // files.
            val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
            val imageFileName = "CLOUD_${timeStamp}"
            // getExternalFilesDir may return null when storage is unavailable; File.createTempFile
            // then falls back to the system temp directory.
            val directory = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            val extension = when (mode) {
                FileChooserMode.IMAGE -> ".jpg"
                FileChooserMode.VIDEO -> ".mp4"
            }
            return File.createTempFile(imageFileName, extension, directory)
        }

    }

    /**
     * Both emits run as coroutines in the PassportUiApiImpl's scope, so this method returns
     * without waiting for them.
     */
    override fun onActivityResult(result: Any?) {
        // The check skips building the log string when logging is off.
        if (Logger.sink.isEnabled()) {
            Logger.log(LogLevel.DEBUG, null, "Activity result $result")
        }
        // Here the fields must hold objects, not strings: imagePath a PassportUiApiImpl, captureUri
        // and videoPath MutableSharedFlow, or the casts throw ClassCastException.
        val passportApi = imagePath as PassportUiApiImpl
        // Both flows get the same result, the captureUri one first.
        @Suppress("UNCHECKED_CAST")
        passportApi.scope.launch { (captureUri as MutableSharedFlow<Any?>).emit(result) }
        @Suppress("UNCHECKED_CAST")
        passportApi.scope.launch { (videoPath as MutableSharedFlow<Any?>).emit(result) }
    }

}
