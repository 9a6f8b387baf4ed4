/*
 * Passes a callback result to one owner according to kind. 2 shows an invalid-signature dialog
 * naming the package in the result, 3 hides a domik fragment's error, and any other kind sets a
 * bitmap, which may be null, on an ImageView. execute ignores kind, resets the owner's client
 * health metrics and returns null.
 */
package app.bind

import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import com.yandex.passport.R

class DialogCallback(val kind: Int, val owner: Any) :
    com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection<Any?>,
    com.yandex.passport.legacy.lx.Callback<Any?> {
    override fun onResult(o: Any?) {
        val target = owner
        when (kind) {
            2 -> {
                var s = o as String?
                val activity = target as Activity
                // A null package name shows no dialog and leaves the activity open.
                if (s != null) {
                    val packageManager: PackageManager = activity.getPackageManager()
                    try {
                        // The label replaces the package name only if the package is installed.
                        val applicationInfo = packageManager.getApplicationInfo(s, PackageManager.GET_META_DATA)
                        s = packageManager.getApplicationLabel(applicationInfo).toString()
                    } catch (ignored: PackageManager.NameNotFoundException) {
                        // Falls back to the package name
                    }
                    // The label, or the raw package name if lookup failed, becomes the format
                    // argument of the dialog text.
                    val string1 = activity.getResources()
                        .getString(R.string.passport_invalid_signature_dialog_text, s)
                    val builder = AlertDialog.Builder(activity)
                    builder.setMessage(string1)
                    // With cancel disabled and finish wired to both the OK button and dismissal,
                    // every way of closing the dialog ends the activity.
                    builder.setCancelable(false)
                    builder.setTitle(R.string.passport_invalid_signature_dialog_title)
                    builder.setPositiveButton(android.R.string.ok) { _, _ -> activity.finish() }
                    builder.setOnDismissListener { activity.finish() }
                    builder.create().show()
                }
            }
            3 -> {
                val fragment = target as com.yandex.passport.internal.ui.domik.base.BaseDomikFragment<*, *>
                fragment.hideError()
            }
            else -> {
                val bitmap = o as Bitmap?
                val view = target as ImageView
                view.setImageBitmap(bitmap)
            }
        }
    }

    override fun execute(): Any? {
        (owner as com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore).resetClientMetrics()
        return null
    }

}
