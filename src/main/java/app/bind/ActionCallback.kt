/*
 * Forwards calls from several single-method callback interfaces to one owner, casting owner to
 * whatever type the called method needs, so an instance works only for the methods whose cast
 * matches its owner. Only a reads kind: 2 ends a social bind activity with a result, and any other
 * value hands a bitmap to a captcha owner.
 */
package app.bind

import android.content.Intent
import android.graphics.Bitmap
import android.util.Log
import androidx.fragment.app.Q_2
import com.yandex.passport.internal.ui.SocialApplicationBindActivity

class ActionCallback(val kind: Int, val owner: Any) : U1.b_2.a_2<Any?>, w5.a_2.b_2,
    com.yandex.passport.legacy.lx.a_2<Any?>, com.yandex.passport.legacy.lx.h_2<Any?, Any?>, m4.b_2<Any?> {
    override fun a_6(o: Any?): Any? {
        val authenticator = owner as com.yandex.passport.internal.ui.social.authenticators.g_2
        return (authenticator.g as com.yandex.passport.internal.ui.social.b_2.c_2).b
    }

    override fun a(o: Any?) {
        val target = owner
        when (kind) {
            2 -> {
                val bound = o as Boolean
                val activity = target as SocialApplicationBindActivity
                if (bound) {
                    // -1 is Activity.RESULT_OK and the 0 below is RESULT_CANCELED, so the caller
                    // learns whether binding happened; finish runs on both paths.
                    activity.setResult(-1, Intent())
                    activity.G.b("success")
                } else {
                    activity.G.b("cancelled")
                    activity.setResult(0)
                }
                activity.finish()
            }
            else -> {
                val bitmap = o as Bitmap
                val captcha = target as com.yandex.passport.internal.ui.domik.captcha.c_2
                captcha.q.k(bitmap)
                captcha.e.l(false)
            }
        }
    }

    override fun b(s: String?) {
        val tag = owner as String
        Log.d(tag, s)
    }

    override fun execute(): Any? {
        return (owner as T1.c_2).b()
    }

    override fun get(): Any? {
        val source = owner as h4.g_2
        return l4.a_2(Q_2(10, source))
    }
}
