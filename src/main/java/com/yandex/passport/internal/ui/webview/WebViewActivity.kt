/*
 * Opens one frontend page, chosen by the case number in the intent, waits for the page to reach
 * the frontend's finish URL, and returns that URL's cookie as the activity result. onCreate
 * resolves the environment's FrontendClient and builds finishUrl before anything else, because
 * CookieWebCase and startUrl both read them. The presenter drives the page with a CookieWebCase.
 * Its evaluateUrl completes a deferred, and a coroutine awaiting that deferred sets RESULT_OK and
 * finishes. Back walks the page history first and cancels only from the first page.
 */
package com.yandex.passport.internal.ui.webview

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.CookieManager
import android.webkit.WebView
import android.widget.Button
import androidx.lifecycle.lifecycleScope
import clickhandlers.ScreenClickListener
import com.yandex.passport.R
import com.yandex.passport.api.PassportEnvironment
import com.yandex.passport.api.PassportTheme
import com.yandex.passport.internal.Environment
import com.yandex.passport.internal.di.PassportDi
import com.yandex.passport.internal.entities.Cookie
import com.yandex.passport.internal.network.client.FrontendClient
import com.yandex.passport.internal.properties.ProgressProperties
import com.yandex.passport.internal.ui.ActivityOrientationController
import com.yandex.passport.internal.ui.BaseActivity
import com.yandex.passport.internal.ui.common.web.ErrorViewController
import com.yandex.passport.internal.ui.common.web.WebClient
import com.yandex.passport.internal.ui.common.web.WebUrlChecker
import com.yandex.passport.internal.ui.common.web.WebUrlHandler
import com.yandex.passport.internal.ui.common.web.WebViewLayout
import com.yandex.passport.internal.ui.common.web.WebViewPresenter
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch

/**
 * Shows one web page of the account service (a "web case": social sign-in, with a native token or not, password
 * restore, external action...) in the web case screen ([WebViewPresenter] on a [WebViewLayout])
 * and returns the session cookie of the page as "webview-result" when the page reaches its
 * finish URL. The start URL comes from the environment's FrontendClient.
 */
class WebViewActivity : BaseActivity() {

    /**
     * Both are set in onCreate; reading webView or webViewClient before then throws on the
     * uninitialized ui.
     */
    lateinit var ui: WebViewLayout
    lateinit var viewController: ErrorViewController
    private lateinit var presenter: WebViewPresenter

    private lateinit var frontendClient: FrontendClient
    /**
     * Must be set before any CookieWebCase is built, since successUrl copies it when the case is
     * constructed.
     */
    private lateinit var finishUrl: String

    val webView: WebView
        get() = ui.webView

    /** The client the presenter gave the web view for the case; retry (ScreenClickListener) clears its error. */
    val webViewClient: WebClient
        get() = webView.webViewClient as WebClient

    /** The case of this screen: done at the finish URL (whatever its query), with the page's session cookie. */
    private inner class CookieWebCase(override val startUrl: String) : WebUrlHandler<Cookie>() {

        override val successUrl: String = finishUrl

        /**
         * Completes at most once: later complete calls on a CompletableDeferred are ignored, so
         * only the first finish URL's cookie is returned.
         */
        override val flow = CompletableDeferred<Cookie>()

        override fun evaluateUrl(url: String?): Boolean? {
            if (url == null || !isFinishUrl(url)) return null
            // The cookie is read from the shared CookieManager for the very URL that matched,
            // together with its host.
            flow.complete(Cookie(frontendClient.environment, CookieManager.getInstance().getCookie(url), Uri.parse(url).host))
            return true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without the extra, the screen works against production.
        val environment = Environment.from(intent.getIntExtra(KEY_ENVIRONMENT, Environment.PRODUCTION.integer))
        // A missing case reads as 0, which matches neither social case, so it falls to the PATHS
        // lookup.
        val webCase = intent.getIntExtra(KEY_WEB_CASE, 0)
        val caseArguments = intent.getBundleExtra(KEY_WEB_CASE_DATA) ?: Bundle()
        frontendClient = PassportDi.getPassportProcessGlobalComponent().clientChooser.getFrontendClient(environment)
        finishUrl = frontendClient.baseUrl().trimEnd('/') + FINISH_PATH

        ui = WebViewLayout(this, ProgressProperties())
        viewController = ErrorViewController(ui)
        presenter = WebViewPresenter(
            ui,
            this,
            viewController,
            PassportDi.getPassportProcessGlobalComponent().eventReporter,
            WebUrlChecker(),
            ActivityOrientationController(this),
        )
        setContentView(ui.root)
        // A restored screen goes on with the page it showed.
        presenter.onCreate(savedInstanceState)
        presenter.follow(lifecycle)
        // A restored screen takes the URL the web view holds after presenter.onCreate has restored
        // it; if that is null, the case's start page is used.
        val case = CookieWebCase(savedInstanceState?.let { webView.url } ?: startUrl(webCase, caseArguments))
        // Runs until the case flow completes, then hands the Cookie back under RESULT_KEY.
        lifecycleScope.launch {
            val cookie = case.flow.await()
            setResult(RESULT_OK, Intent().putExtra(RESULT_KEY, cookie))
            finish()
        }
        // The retry button's listener is attached only after handleWebCase has returned.
        lifecycleScope.launch {
            presenter.handleWebCase(case)
            ui.errorView.findViewById<Button>(R.id.button_retry).setOnClickListener(ScreenClickListener(6, this@WebViewActivity))
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Lets presenter.onCreate restore the page when the screen is recreated.
        presenter.onSaveState(outState)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // In-page history is used up first; leaving the first page reports RESULT_CANCELED.
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            setResult(RESULT_CANCELED)
            @Suppress("DEPRECATION")
            super.onBackPressed()
        }
    }

    /** The first page of the web case, coming back to [finishUrl]. */
    private fun startUrl(webCase: Int, arguments: Bundle): String = when (webCase) {
        // The social token and application client id go to the frontend as extra parameters, and
        // finishUrl is the page to come back to.
        WEB_CASE_SOCIAL_NATIVE -> frontendClient.getSocialAuthUrl(
            (arguments.getParcelable<android.os.Parcelable>("social-provider") as? com.yandex.passport.internal.SocialConfiguration)?.providerCode ?: "",
            finishUrl,
            null,
            mapOf(
                "token" to (arguments.getString("social-token") ?: ""),
                "application" to (arguments.getString("application-client-id") ?: ""),
            ),
        )
        // The provider's page for the social sign-in in this screen, told the application it signs in to.
        WEB_CASE_SOCIAL -> frontendClient.getSocialAuthUrl(
            (arguments.getParcelable<android.os.Parcelable>("social-provider") as? com.yandex.passport.internal.SocialConfiguration)?.providerCode ?: "",
            finishUrl,
            null,
            arguments.getString("native-application")?.let { mapOf("application" to it) },
        )
        else -> pageUrl(PATHS[webCase] ?: "", arguments.getString("key-login"))
    }

    private fun pageUrl(path: String, login: String?): String {
        val builder = Uri.parse(frontendClient.baseUrl().trimEnd('/') + path).buildUpon()
            .appendQueryParameter("retpath", finishUrl)
        // Without a login, only retpath is sent.
        if (login != null) builder.appendQueryParameter("login", login)
        return builder.build().toString()
    }

    /**
     * Query, fragment and trailing slash are dropped before the comparison, so only scheme, host
     * and path decide.
     */
    private fun isFinishUrl(url: String): Boolean =
        Uri.parse(url).buildUpon().clearQuery().fragment(null).build().toString().trimEnd('/') == finishUrl.trimEnd('/')

    companion object Factory {
        private const val KEY_ENVIRONMENT = "environment"
        private const val KEY_WEB_CASE = "web-case"
        private const val KEY_WEB_CASE_DATA = "web-case-data"
        private const val KEY_THEME = "com.yandex.passport.THEME"
        // Public so callers can read the Cookie from the result intent.
        const val RESULT_KEY = "webview-result"
        private const val FINISH_PATH = "/am/finish"

        // These are the values passed as webCase to createIntent and read back from KEY_WEB_CASE.
        const val WEB_CASE_SOCIAL = 2
        const val WEB_CASE_SOCIAL_NATIVE = 4
        const val WEB_CASE_RESTORE_LOGIN = 5
        const val WEB_CASE_EXTERNAL_ACTION = 8

        /** The page path of each web case opened on the frontend host. */
        private val PATHS = mapOf(
            WEB_CASE_RESTORE_LOGIN to "/restoration",
            WEB_CASE_EXTERNAL_ACTION to "/auth/external_action",
        )

        // The environment is stored as its integer, which onCreate turns back with
        // Environment.from.
        @JvmStatic
        fun createIntent(
            environment: PassportEnvironment,
            context: Context,
            theme: PassportTheme,
            webCase: Int,
            data: Bundle,
        ): Intent = Intent(context, WebViewActivity::class.java)
            .putExtra(KEY_ENVIRONMENT, Environment.from(environment).integer)
            .putExtra(KEY_THEME, theme)
            .putExtra(KEY_WEB_CASE, webCase)
            .putExtra(KEY_WEB_CASE_DATA, data)
    }
}
