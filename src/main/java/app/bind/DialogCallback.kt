package app.bind

import S1.q_2
import T3.S_2
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.widget.ImageView
import androidx.appcompat.app.AlertController
import com.google.android.gms.tasks.Task
import com.yandex.passport.R_2

class DialogCallback(val kind: Int, val owner: Any) : U1.b_2.a_2<Any?>, J2.d_2<Any?>,
    com.yandex.passport.legacy.lx.a_2<Any?>, com.yandex.pulse.metrics.n_2.a_2<Any?> {
    override fun a(o: Any?) {
        val target = owner
        when (kind) {
            2 -> {
                var s = o as String?
                val activity = target as com.yandex.passport.internal.ui.g_2
                // When the package name is null, no dialog is shown.
                if (s != null) {
                    val packageManager: PackageManager = activity.getPackageManager()
                    try {
                        // 128 is PackageManager.GET_META_DATA. The label replaces the package name
                        // only if the package is installed.
                        val applicationInfo = packageManager.getApplicationInfo(s, 128)
                        s = packageManager.getApplicationLabel(applicationInfo).toString()
                    } catch (ignored: PackageManager.NameNotFoundException) {
                        // Falls back to the package name
                    }
                    // s holds the app label when one was found and otherwise the raw package name,
                    // so the text names the caller either way.
                    val string1 = activity.getResources()
                        .getString(R_2.string.passport_invalid_signature_dialog_text, s)
                    val builder = androidx.appcompat.app.b_2.a_2(activity)
                    val alert: AlertController.b_2 = builder.a
                    alert.f = string1
                    alert.m = false
                    builder.d(R_2.string.passport_invalid_signature_dialog_title)
                    builder.c(android.R.string.ok, com.yandex.passport.internal.ui.e_2(0, activity))
                    alert.n = com.yandex.passport.internal.ui.f(activity)
                    builder.a().show()
                }
            }
            3 -> {
                val fragment = target as com.yandex.passport.internal.ui.domik.common.e_2
                fragment.p0()
            }
            else -> {
                // A null bitmap clears the image view.
                val bitmap = o as Bitmap?
                val view = target as ImageView
                view.setImageBitmap(bitmap)
            }
        }
    }

    override fun execute(): Any? {
        (owner as q_2).i.n()
        return null
    }

    override fun onComplete(task: Task<Any?>) {
        S_2.b(owner as Intent)
    }
}
