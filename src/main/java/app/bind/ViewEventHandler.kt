package app.bind

/**
 * Only kinds 1 and 2 are named. Any other kind takes the last branch, so owner must then be that
 * branch's type.
 */
class ViewEventHandler(val kind: Int, val owner: Any) : U1.b_2.a_2<Any?>,
    com.yandex.passport.legacy.lx.a_2<Any?>, com.yandex.passport.legacy.lx.h_2<Any?, Any?> {
    override fun a_6(o: Any?): Any? {
        val authenticator = owner as com.yandex.passport.internal.ui.social.authenticators.g_2
        return (authenticator.g as com.yandex.passport.internal.ui.social.b_2.e_2).b
    }

    override fun a(o: Any?) {
        val target = owner
        when (kind) {
            1 -> {
                val error = o as Throwable?
                val captcha = target as com.yandex.passport.internal.ui.domik.captcha.c_2
                // Only a non-null error is logged and shown. The loading flag below is cleared
                // whether or not the download failed.
                if (error != null) {
                    com.yandex.passport.legacy.a_2.d("Error download captcha", error)
                    val uiError = captcha.j.a(error)
                    captcha.d.k(uiError)
                }
                captcha.e.l(false)
            }
            2 -> {
                val fragment = target as com.yandex.passport.internal.ui.domik.password.e_2
                fragment.p0()
            }
            else -> {
                (target as com.yandex.passport.internal.ui.domik.totp.b_2).p0()
            }
        }
    }

    override fun execute(): Any? {
        return (owner as T1.d_2).d()
    }
}
