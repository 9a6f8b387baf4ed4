package com.yandex.passport.internal.ui.webview

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.FrameLayout
import androidx.core.widget.ContentLoadingProgressBar
import com.yandex.passport.R
import com.yandex.passport.api.PassportEnvironment
import com.yandex.passport.api.PassportTheme
import com.yandex.passport.internal.Environment
import com.yandex.passport.internal.di.PassportDi
import com.yandex.passport.internal.entities.Cookie
import com.yandex.passport.internal.network.client.FrontendClient
import com.yandex.passport.internal.ui.BaseActivity

/**
 * Shows one passport web page (a "web case": social sign-in with a native token, password
 * restore, external action...) and returns the session cookie of the page as "webview-result"
 * when the page reaches its finish URL. The start URL comes from the environment's FrontendClient.
 */
class WebViewActivity : BaseActivity() {

    lateinit var webView: WebView
    lateinit var webViewClient: Client
    lateinit var viewController: ViewController

    private lateinit var frontendClient: FrontendClient
    private lateinit var finishUrl: String

    /** The page's content, its progress and its error view; retry (ScreenClickListener) toggles them. */
    class ViewController(
        val progress: ContentLoadingProgressBar,
        val contentView: View,
        val errorView: View,
    ) {
        fun showError() {
            progress.hide()
            contentView.visibility = View.GONE
            errorView.visibility = View.VISIBLE
        }
    }

    inner class Client : WebViewClient() {
        /** Set when the main frame failed to load; cleared before a reload. */
        var hasError = false

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            if (isFinishUrl(url)) {
                view.stopLoading()
                finishWithCookie(url)
            }
        }

        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            val url = request.url.toString()
            if (isFinishUrl(url)) {
                finishWithCookie(url)
                return true
            }
            return false
        }

        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            if (request.isForMainFrame) {
                hasError = true
                viewController.showError()
            }
        }

        override fun onPageFinished(view: WebView, url: String) {
            viewController.progress.hide()
            if (!hasError) {
                viewController.contentView.visibility = View.VISIBLE
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val environment = Environment.from(intent.getIntExtra(KEY_ENVIRONMENT, Environment.PRODUCTION.integer))
        val webCase = intent.getIntExtra(KEY_WEB_CASE, 0)
        val caseArguments = intent.getBundleExtra(KEY_WEB_CASE_DATA) ?: Bundle()
        frontendClient = PassportDi.getPassportProcessGlobalComponent().clientChooser.getFrontendClient(environment)
        finishUrl = frontendClient.baseUrl().trimEnd('/') + FINISH_PATH

        setContentView(R.layout.passport_activity_web_view)
        webView = findViewById(R.id.webview)
        viewController = ViewController(
            findViewById(R.id.progress),
            webView,
            findViewById(R.id.layout_error),
        )
        webViewClient = Client()
        findViewById<Button>(R.id.button_retry).setOnClickListener {
            webViewClient.hasError = false
            viewController.progress.show()
            viewController.contentView.visibility = View.VISIBLE
            viewController.errorView.visibility = View.GONE
            webView.reload()
        }
        webView.webViewClient = webViewClient
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)

        if (savedInstanceState == null) {
            viewController.progress.show()
            webView.loadUrl(startUrl(webCase, caseArguments))
        } else {
            webView.restoreState(savedInstanceState)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        webView.saveState(outState)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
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
        WEB_CASE_SOCIAL_NATIVE -> frontendClient.getSocialAuthUrl(
            (arguments.getParcelable<android.os.Parcelable>("social-provider") as? com.yandex.passport.internal.SocialConfiguration)?.providerCode ?: "",
            finishUrl,
            null,
            mapOf(
                "token" to (arguments.getString("social-token") ?: ""),
                "application" to (arguments.getString("application-client-id") ?: ""),
            ),
        )
        else -> pageUrl(PATHS[webCase] ?: "", arguments.getString("key-login"))
    }

    private fun pageUrl(path: String, login: String?): String {
        val builder = Uri.parse(frontendClient.baseUrl().trimEnd('/') + path).buildUpon()
            .appendQueryParameter("retpath", finishUrl)
        if (login != null) builder.appendQueryParameter("login", login)
        return builder.build().toString()
    }

    private fun isFinishUrl(url: String): Boolean =
        Uri.parse(url).buildUpon().clearQuery().fragment(null).build().toString().trimEnd('/') == finishUrl.trimEnd('/')

    private fun finishWithCookie(url: String) {
        val environment = frontendClient.environment
        val cookie = Cookie(environment, CookieManager.getInstance().getCookie(url), Uri.parse(url).host)
        setResult(RESULT_OK, Intent().putExtra(RESULT_KEY, cookie))
        finish()
    }

    companion object Factory {
        private const val KEY_ENVIRONMENT = "environment"
        private const val KEY_WEB_CASE = "web-case"
        private const val KEY_WEB_CASE_DATA = "web-case-data"
        private const val KEY_THEME = "com.yandex.passport.THEME"
        const val RESULT_KEY = "webview-result"
        private const val FINISH_PATH = "/am/finish"

        const val WEB_CASE_SOCIAL_NATIVE = 4
        const val WEB_CASE_RESTORE_LOGIN = 5
        const val WEB_CASE_EXTERNAL_ACTION = 8

        /** The page path of each web case opened on the frontend host. */
        private val PATHS = mapOf(
            WEB_CASE_RESTORE_LOGIN to "/restoration",
            WEB_CASE_EXTERNAL_ACTION to "/auth/external_action",
        )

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
