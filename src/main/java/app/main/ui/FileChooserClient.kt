package app.main.ui

import android.Manifest
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import ru.yandex.cloud.mobile_core.core_app.pages.main.YCMCMainActivity

class FileChooserClient(val activity: YCMCMainActivity) : WebChromeClient() {
    override fun onShowFileChooser(
        webView: WebView,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: FileChooserParams
    ): Boolean {
        val granted = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
        // -1 is PERMISSION_DENIED and 0 is PERMISSION_GRANTED, so only a grant counts.
        val hasCameraPermission = granted != -1 && granted == 0
        if (hasCameraPermission) {
            activity.openFileChooser(filePathCallback, fileChooserParams, hasCameraPermission)
        } else {
            // Without camera permission, the callback and params are stored on the activity for
            // use after the permission request.
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(Manifest.permission.CAMERA),
                activity.filePermissionRequestCode
            )
            activity.filePathCallback = filePathCallback
            activity.fileChooserParams = fileChooserParams
        }
        // Returning true tells WebView that the result will come through filePathCallback.
        return true
    }
}
