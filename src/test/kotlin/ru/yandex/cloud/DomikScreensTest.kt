package ru.yandex.cloud

import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.View
import android.webkit.CookieManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.yandex.passport.internal.ui.domik.captcha.CaptchaFragment
import com.yandex.passport.internal.ui.domik.identifier.IdentifierFragment
import com.yandex.passport.internal.ui.domik.lite.LiteMessageSentFragment
import com.yandex.passport.internal.ui.domik.sms.SmsConfirmationFragment
import com.yandex.passport.internal.ui.domik.totp.TotpFragment
import com.yandex.passport.internal.ui.webview.WebViewActivity
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.yandex.passport.R as P

/** The SDK's login screens after the identifier, from the app's login, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class DomikScreensTest : StandInLoginTest() {
    @Test
    fun passwordAnsweredWithCaptcha() {
        val bob = passport.addAccount("bob", "secret-1")
        // With one allowed failure, the wrong password below is enough to make the next attempt
        // need a captcha.
        passport.captchaAfterFailures = 1
        flow.launch().openPassport().enter(P.id.edit_login, "bob")
        flow.enter(P.id.edit_password, "wrong")
        // after the failure the backend wants a captcha with the next password
        flow.enter(P.id.edit_password, "secret-1")
        // The right password alone does not finish the sign-in; the flow stays on the captcha
        // screen.
        assertEquals(CaptchaFragment::class.java, flow.fragment.javaClass)
        // A positive bitmap width shows the captcha image was fetched and decoded rather than left
        // empty.
        assertEquals(120, (flow.screen().findViewById<ImageView>(P.id.image_captcha).drawable as BitmapDrawable).bitmap.width)
        // The answer comes from the only track holding a captcha; `single` fails the test if none
        // or several tracks have one.
        flow.enter(P.id.edit_captcha, passport.tracks.values.single { it.captcha != null }.captcha!!)
        signedIn(bob.uid)
    }

    @Test
    fun forgottenPasswordRestoredOnTheWebPage() {
        val bob = passport.addAccount("bob", "secret-1")
        flow.launch().openPassport().enter(P.id.edit_login, "bob")
        // The forgot-password button leaves the native screens for `WebViewActivity`, which
        // `settle` brings to the top.
        flow.screen().findViewById<View>(P.id.button_forgot_password).performClick()
        flow.settle()
        val web = flow.top as WebViewActivity
        // the page failed to load: retry loads it again
        web.viewController.showError(P.string.passport_error_network)
        web.findViewById<View>(P.id.button_retry).performClick()
        // Retry reloads the current page, so exactly one reload call is recorded.
        assertEquals(1, shadowOf(web.webView).reloadInvocations)
        // the restore page signs bob in and goes back to its finish URL with the session
        val finish = Uri.parse(shadowOf(web.webView).lastLoadedUrl).getQueryParameter("retpath")!!
        CookieManager.getInstance().setCookie(finish, "Session_id=s-1".also { passport.sessions["s-1"] = bob.uid })
        // Starting the finish URL plays the browser's navigation back, which is where the web
        // client picks up the session.
        shadowOf(web.webView).webViewClient.onPageStarted(web.webView, finish, null)
        flow.settle()
        signedIn(bob.uid)
    }

    @Test
    fun secondFactorAsksForTheCode() {
        val carol = passport.addAccount("carol", "secret-2").also { it.otp = "314159" }
        flow.launch().openPassport().enter(P.id.edit_login, "carol")
        flow.enter(P.id.edit_password, "secret-2")
        assertEquals(TotpFragment::class.java, flow.fragment.javaClass)
        // The code is typed with a space in it, and sign-in still succeeds.
        flow.enter(P.id.edit_totp, "314 159")
        signedIn(carol.uid)
    }

    @Test
    fun smsCodeLogin() {
        // No password but a phone number sends this login down the SMS path instead of the
        // password screen.
        val dave = passport.addAccount("dave", null, phone = "+7 900 111-22-33")
        flow.launch().openPassport().enter(P.id.edit_login, "dave")
        assertEquals(SmsConfirmationFragment::class.java, flow.fragment.javaClass)
        // a complete code is sent as typed
        flow.screen().findViewById<EditText>(P.id.input_code).setText(passport.sms.single { it.phone == dave.phone }.code)
        flow.settle()
        signedIn(dave.uid)
    }

    @Test
    fun magicLinkLogin() {
        val erin = passport.addAccount("erin@example.org", null, aliasType = 5)
        flow.launch().openPassport().enter(P.id.edit_login, "erin@example.org")
        assertEquals(LiteMessageSentFragment::class.java, flow.fragment.javaClass)
        flow.settle()
        // Until the link is opened nobody is signed in, even after the screen settles.
        signedIn(null)
        // the user opens the link from the mail
        assertEquals(200, (URL(passport.magicLinks.keys.single()).openConnection() as HttpURLConnection).responseCode)
        repeat(2) { flow.settle() } // the screen polls the link's status every second
        signedIn(erin.uid)
    }

    @Test
    fun unknownLoginIsNotFound() {
        flow.launch().openPassport().enter(P.id.edit_login, "zed")
        // An unknown login stays on the identifier screen and shows the not-found error there.
        assertEquals(IdentifierFragment::class.java, flow.fragment.javaClass)
        assertEquals(flow.app.getString(P.string.passport_error_account_not_found), flow.screen().findViewById<TextView>(P.id.text_error).text.toString())
    }
}
