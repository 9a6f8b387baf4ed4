package app.bind

import B3.y_2
import B3.z_2
import D2.L_2
import S1.u_2
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import com.google.firebase.messaging.FirebaseMessagingRegistrar
import com.yandex.passport.internal.ui.webview.WebViewActivity

/**
 * kind only matters in c(): 2 handles a login result, and any other value handles an activity
 * result. The other methods ignore kind.
 */
class WebViewResultHandler(val kind: Int, val owner: Any) : U1.b_2.a_2<Any?>, B3.e_2<Any?>,
    androidx.activity.result.b_2<Any?>, com.yandex.passport.legacy.lx.h_2<Any?, Any?>, m4.b_2<Any?> {
    override fun a_6(o: Any?): Any? {
        val context = o as Context
        val authenticator = owner as com.yandex.passport.internal.ui.social.authenticators.g_2
        val loginProperties = authenticator.d
        val environment = loginProperties.d.a
        val nativeApplication = (authenticator.g as com.yandex.passport.internal.ui.social.b_2.g_2).b
        val socialConfiguration = authenticator.e
        // The provider config and the application name travel in the extra bundle under fixed
        // string keys.
        val bundle = Bundle()
        bundle.putParcelable("social-provider", socialConfiguration)
        bundle.putString("native-application", nativeApplication)
        return WebViewActivity.a_2.a(environment, context, loginProperties.e, 2, bundle)
    }

    override fun b(z: z_2): Any? {
        return FirebaseMessagingRegistrar.a(owner as y_2, z)
    }

    override fun c(o: Any?) {
        val target = owner
        when (kind) {
            2 -> {
                val loginResult = o as com.yandex.passport.api.z_2?
                val uiApi = target as com.yandex.passport.internal.impl.v_2
                val block = com.yandex.passport.internal.impl.h_2(uiApi.f, null, loginResult)
                L_2.h(uiApi.a, null, block, 3)
                return
            }
            else -> {
                val result = o as androidx.activity.result.a_2
                val fragment = target as com.yandex.passport.internal.ui.domik.extaction.b_2
                val intent: Intent? = result.b
                val resultCode = result.a
                // -1 is RESULT_OK, 0 is RESULT_CANCELED
                if (resultCode != -1) {
                    // Result codes other than OK and cancel are ignored. Only cancel is reported
                    // and pops back.
                    if (resultCode == 0) {
                        val reporter = fragment.r0
                        reporter.j(24, 26)
                        fragment.q0.j.l(com.yandex.passport.internal.ui.base.k_2(null, "pop_back", false))
                    }
                } else if (intent != null && intent.getExtras() != null) {
                    val parcelableExtra: Parcelable? = intent.getParcelableExtra("webview-result")
                    // Extras present but no webview-result is a hard failure, unlike the no-extras
                    // case, which is reported and popped.
                    if (parcelableExtra == null) {
                        throw IllegalStateException("webview-result is missing".toString())
                    }
                    val cookie = parcelableExtra as com.yandex.passport.internal.entities.f
                    // The cookie is merged into the existing bundle from a0(), so its other
                    // entries are kept.
                    val bundle = fragment.a0()
                    val bundle1 = Bundle()
                    bundle1.putParcelable("passport-cookie", cookie)
                    bundle.putAll(bundle1)
                    val reporter = fragment.r0
                    val params = r.a_2<String, String>()
                    params.put("success", "1")
                    reporter.k(24, 24, params)
                    val viewModel = fragment.h0 as com.yandex.passport.internal.ui.domik.extaction.d_2
                    val track = fragment.p0_3 as com.yandex.passport.internal.ui.domik.h_2
                    // The flag is raised before the coroutine is launched, so it is already set
                    // while c_2 runs.
                    viewModel.e.l(true)
                    L_2.h(
                        K.n_2.e(viewModel), viewModel.n.a(),
                        com.yandex.passport.internal.ui.domik.extaction.c_2(viewModel, cookie, track, null), 2
                    )
                } else {
                    // This exception is never thrown. It only supplies a stack trace for the
                    // report and for the error stored on commonViewModel.
                    val e = Exception("no cookie has returned from webview")
                    val reporter = fragment.r0
                    val params = r.a_2<String, String>()
                    params.put("error", Log.getStackTraceString(e))
                    params.put("success", "0")
                    reporter.k(24, 24, params)
                    val commonViewModel = fragment.q0
                    commonViewModel.w = com.yandex.passport.internal.ui.k_2("Session not valid", e)
                    val action = com.yandex.passport.internal.ui.base.k_2(null, "pop_back", false)
                    commonViewModel.j.l(action)
                }
            }
        }
    }

    override fun execute(): Any? {
        val initializer = owner as u_2
        // Events are passed to c.a with 1 one at a time, in the order X() yields them, on the
        // calling thread.
        for (event in initializer.b.X()) {
            initializer.c.a(event, 1)
        }
        return null
    }

    override fun get(): Any? {
        val source = owner as h4.g_2
        return l4.b_2(com.yandex.passport.internal.autologin.g_2(8, source))
    }
}
