package app.cookies

import android.webkit.CookieManager
import k5.A_2
import k5.s_2
import p5.f

class CookieInterceptor(private val cookieManager: CookieManager) : s_2 {

    override fun a(chain: f): A_2 {
        val request = chain.e
        val url = request.a.i

        // With no stored cookie for the URL, the request is rebuilt unchanged.
        val newRequest = cookieManager.getCookie(url)?.let { cookie ->
            request.b().apply {
                a("Cookie", cookie)
            }.b()
        } ?: request.b().b()
        val response = chain.c(newRequest)

        var cookies = response.f.r()

        // Each response cookie is stored and flushed right away.
        cookies.forEach {
            cookieManager.setCookie(url, it)
            cookieManager.flush()
        }

        return response
    }
}
