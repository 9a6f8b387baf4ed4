package app.ui.tasks

import android.view.View
import androidx.appcompat.widget.AppCompatButton
import com.yandex.passport.internal.analytics.v_2
import com.yandex.passport.internal.ui.authsdk.y_2
import com.yandex.passport.internal.ui.domik.L_2
import com.yandex.passport.internal.ui.domik.W_2
import com.yandex.passport.internal.ui.webview.WebViewActivity
import numpad.PinInputListener
import ru.yandex.cloud.mobile_core.core_app.components.YCMCNumPad
import text.StringUtils2

class DomikClickListener(val taskId: Int, val taskPayload: Any) :
    View.OnClickListener {
    override fun onClick(v: View) {
        val captured = taskPayload
        // Each id expects its own payload type; a mismatch throws ClassCastException.
        when (taskId) {
            0 -> { // number pad digit key
                val pad = captured as YCMCNumPad
                // The button text must be a String holding an integer, or the cast or toInt
                // throws.
                val keyValue = ((v as AppCompatButton).text as String).toInt()
                val receiver: PinInputListener? = pad.receiver
                // With no receiver the key press is dropped.
                receiver?.onDigitPressed(keyValue)
            }

            1 -> {
                val frag = captured as com.yandex.passport.internal.ui.authsdk.e_2
                val fVm = frag.h0 as com.yandex.passport.internal.ui.authsdk.f
                fVm.q()
            }

            2 -> {
                val parent = captured as y_2
                parent.J0.s()
            }

            3 -> {
                val captcha = captured as com.yandex.passport.internal.ui.domik.captcha.b_2
                val vm = captcha.h0 as com.yandex.passport.internal.ui.domik.captcha.c_2
                val track = captcha.p0_3 as com.yandex.passport.internal.ui.domik.h_2
                vm.p(track, null, true)
            }

            4 -> { // login restore
                val f: com.yandex.passport.internal.ui.domik.base.b_2 =
                    captured as com.yandex.passport.internal.ui.domik.identifier.i_2
                f.r0.j(2, 7)
                f.r0.n(v_2.restoreLogin)
                val router: L_2 = f.n0().domikRouter
                val it = f.p0_3 as com.yandex.passport.internal.ui.domik.h_2
                // Built from the current track's fields with LOGIN_RESTORE; positions passed as
                // null or false take nothing from it.
                val r = W_2(
                    it.f,
                    it.g,
                    it.h,
                    it.j,
                    it.q,
                    null,
                    null,
                    null,
                    it.t,
                    W_2.b_2.LOGIN_RESTORE,
                    it.l,
                    it.m,
                    null,
                    null,
                    false,
                    it.w
                )
                router.n(r, true)
            }

            5 -> {
                val f = captured as com.yandex.passport.internal.ui.domik.lite.i_2
                f.r0.l()
                // The login is checked as typed, without trimming.
                val login = f.v0.text.toString()
                // A blank login shows the "login.empty" error and sends nothing.
                if (StringUtils2.isBlank(login)) {
                    val err = com.yandex.passport.internal.ui.k_2("login.empty", 0)
                    f.i0(err)
                } else {
                    val vm = f.h0 as com.yandex.passport.internal.ui.domik.identifier.l_2
                    // A new track holding the entered login and the current track's f; V then
                    // applies the current track's w.
                    val track = com.yandex.passport.internal.ui.domik.h_2.o(
                        com.yandex.passport.internal.ui.domik.h_2.a_2.a(
                            (f.p0_3 as com.yandex.passport.internal.ui.domik.h_2).f,
                            null
                        ), null, login,
                        false, null, null, null, 0, null, null, null,
                        null, false, null, null, null, null, 0, false, 524275
                    )
                    com.yandex.passport.internal.ui.domik.identifier.l_2.t(
                        vm,
                        track.V((f.p0_3 as com.yandex.passport.internal.ui.domik.h_2).w)
                    )
                }
            }

            else -> {
                val act = captured as WebViewActivity
                // Any id other than 0 to 5 expects a WebViewActivity.
                act.onBackPressed()
            }
        }
    }
}
