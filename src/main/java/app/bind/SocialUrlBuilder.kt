/*
 * Pairs an owner with one extra value whose type depends on the method called. a_6 builds a social
 * bind start URL for the authenticator's provider and passes it, with the context, to the browser
 * helper. a sets a downloaded bitmap on the holder's view only if the view's tag still equals the
 * extra. execute passes the extra to x0.
 */
package app.bind

import S1.q_2
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.text.TextUtils

class SocialUrlBuilder(val owner: Any, val extra: Any) : U1.b_2.a_2<Any?>,
    com.yandex.passport.legacy.lx.a_2<Any?>, com.yandex.passport.legacy.lx.h_2<Any?, Any?> {
    override fun a_6(o: Any?): Any? {
        val context = o as Context
        val authenticator = owner as com.yandex.passport.internal.ui.social.authenticators.i_2
        val codeVerifier = extra as String
        val environment = authenticator.d.d.a
        val client = authenticator.l.b(environment)
        val provider = authenticator.e.b()
        val retpath = com.yandex.passport.internal.ui.browser.a_2.c(context)
        val yandexToken = authenticator.n.a
        // Only the value derived from the verifier in extra goes into the URL, under
        // code_challenge_method S256; the verifier itself stays out of the URL.
        val codeChallenge = com.yandex.passport.internal.util.l_2.a(codeVerifier)
        val url = com.yandex.passport.common.url.a_2.j(client.c.f(client.b)).buildUpon()
            .appendEncodedPath("broker2/start")
            .appendQueryParameter("bind", "1")
            .appendQueryParameter("yandex_token", yandexToken)
            .appendQueryParameter("consumer", client.g.c()).appendQueryParameter("provider", provider)
            .appendQueryParameter("retpath", retpath).appendQueryParameter("place", "query")
            .appendQueryParameter("display", "touch")
            .appendQueryParameter("code_challenge", codeChallenge)
            .appendQueryParameter("code_challenge_method", "S256")
            .appendQueryParameter("passthrough_errors", "UserDeniedError").toString()
        val uri = Uri.parse(url)
        return com.yandex.passport.internal.ui.browser.a_2.a(context, uri, null, false)
    }

    override fun a(o: Any?) {
        val bitmap = o as Bitmap?
        val holder = owner as com.yandex.passport.internal.ui.authsdk.l_2
        val imageView = holder.h
        val tag = imageView.getTag()
        // Only show the image if the view still expects this url
        if (TextUtils.equals(tag as String, extra as String)) {
            imageView.setImageBitmap(bitmap)
            // 0 is View.VISIBLE; when the tag differs, the view is left as it was.
            imageView.setVisibility(0)
        }
    }

    override fun execute(): Any? {
        return (owner as q_2).c.x0(extra as M1.s_2 as M1.j_2)
    }
}
