/*
 * Lets a WebView open a file chooser only once camera permission is held. When the permission is
 * missing, the client requests it and parks the chooser callback and parameters on the activity,
 * which then holds the pending request.
 */
package app.main.ui

import android.Manifest
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import ru.yandex.cloud.mobile_core.core_app.pages.main.YCMCMainActivity
import android.content.pm.PackageManager

class FileChooserClient(val activity: YCMCMainActivity) : WebChromeClient() {
    override fun onShowFileChooser(
        webView: WebView,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: FileChooserParams
    ): Boolean {
        val granted = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
        // Both checks together reduce to the result being exactly PERMISSION_GRANTED.
        val hasCameraPermission = granted != PackageManager.PERMISSION_DENIED && granted == PackageManager.PERMISSION_GRANTED
        if (hasCameraPermission) {
            activity.openFileChooser(filePathCallback, fileChooserParams, hasCameraPermission)
        } else {
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(Manifest.permission.CAMERA),
                activity.filePermissionRequestCode
            )
            // Stored on the activity so the chooser can be completed once the permission result
            // arrives.
            activity.filePathCallback = filePathCallback
            activity.fileChooserParams = fileChooserParams
        }
        // Returning true claims the request, so the WebView waits until filePathCallback receives
        // a value.
        return true
    }
}
