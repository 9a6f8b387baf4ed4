/*
 * Apart from the web view, the fragment keeps no flow state. The start page and any failure are
 * pushed into results, and the DomikResultCallback observer applies them. SsoClient watches page
 * loads and toggles the progress indicator. It turns main-frame load errors into results. On
 * reaching the return URL, it stops loading and builds a Cookie from CookieManager for
 * authorizeByCookie.
 */
package com.yandex.passport.internal.ui.domik.samlsso

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.yandex.passport.R
import com.yandex.passport.internal.analytics.DomikStatefulReporter
import com.yandex.passport.internal.di.component.PassportProcessGlobalComponent
import com.yandex.passport.internal.entities.Cookie
import com.yandex.passport.internal.ui.base.BaseViewModel
import com.yandex.passport.internal.ui.domik.AuthTrack
import com.yandex.passport.internal.ui.domik.DomikResultCallback
import com.yandex.passport.internal.ui.domik.base.BaseDomikFragment
import com.yandex.passport.internal.ui.domik.extaction.ExternalActionViewModel
import com.yandex.passport.internal.ui.domik.extaction.authorizeByCookie
import kotlinx.coroutines.launch

/**
 * Corporate (SAML) single sign-on in a web view: opens the identity provider's page (argument
 * [KEY_SSO_URL]); when the provider sends the browser back to [KEY_RETURN_URL], the session
 * cookie set there signs in as a web login would. Steps arrive as [SamlAuthResult]s, applied by
 * DomikResultCallback (kind 1): a redirect loads its page, an error closes this screen.
 */
internal class SamlSsoFragment : BaseDomikFragment<ExternalActionViewModel, AuthTrack>() {

    lateinit var webview: WebView

    /**
     * Only this fragment sets values. They are delivered while the view lifecycle is at least
     * started.
     */
    private val results = MutableLiveData<SamlAuthResult>()

    override fun createViewModel(component: PassportProcessGlobalComponent): BaseViewModel =
        domikComponent().newExternalActionViewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.passport_fragment_saml_sso, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        webview = view.findViewById(R.id.webview)
        // JavaScript and DOM storage are switched on, and third-party cookies are accepted for
        // this web view, before any page is loaded.
        webview.settings.javaScriptEnabled = true
        webview.settings.domStorageEnabled = true
        CookieManager.getInstance().setAcceptThirdPartyCookies(webview, true)
        webview.webViewClient = SsoClient()
        // The observer is bound to the view lifecycle, so a value set just below is still
        // delivered once the view starts.
        results.observe(viewLifecycleOwner, DomikResultCallback(1, this))

        // On first creation the start page is pushed as a Redirect. A missing URL becomes an Error
        // instead, which closes the screen.
        if (savedInstanceState == null) {
            val ssoUrl = requireArguments().getString(KEY_SSO_URL)
            results.value = if (ssoUrl != null) {
                SamlAuthResult.Redirect(Uri.parse(ssoUrl))
            } else {
                SamlAuthResult.Error(IllegalStateException("no $KEY_SSO_URL in the arguments"))
            }
        } else {
            // After recreation the saved page history is restored instead of reloading, and
            // results gets no new value.
            webview.restoreState(savedInstanceState)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The view may never have been created when state is saved, and reading an uninitialised
        // lateinit would throw.
        if (this::webview.isInitialized) {
            webview.saveState(outState)
        }
    }

    override fun getScreenId(): Int = DomikStatefulReporter.Screen.SAML_SSO_AUTH

    override fun handlesError(errorCode: String): Boolean = false

    /** The provider is done: sign in with the session cookie the return page set. */
    private fun onReturned(url: String) {
        val track = currentTrack as AuthTrack
        val host = Uri.parse(url).host
        // getCookie returns every cookie CookieManager holds for the return URL, or null if none
        // are set. The string is passed on as it is.
        val cookie = Cookie(track.environment, CookieManager.getInstance().getCookie(url), host)
        val viewModel = viewModel as ExternalActionViewModel
        lifecycleScope.launch { viewModel.authorizeByCookie(cookie, track) }
    }

    private inner class SsoClient : WebViewClient() {

        /**
         * The check runs when a page starts, so the return page is stopped before it finishes
         * loading. startsWith means a return URL followed by a query, such as returnUrl +
         * "?code=1", also matches.
         */
        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            setProgressVisible(true)
            // The return URL is read from the arguments on every page start. Without it, no page
            // counts as the return.
            val returnUrl = requireArguments().getString(KEY_RETURN_URL)
            if (returnUrl != null && url.startsWith(returnUrl)) {
                view.stopLoading()
                onReturned(url)
            }
        }

        override fun onPageFinished(view: WebView, url: String) {
            // The progress indicator is hidden here.
            setProgressVisible(false)
        }

        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            // Only a failed page counts; a failed picture or script of the page does not.
            if (request.isForMainFrame) {
                // WebViewClient callbacks run on the UI thread, so results.value can be set
                // directly here.
                results.value = SamlAuthResult.Error(
                    IllegalStateException("${error.errorCode} ${error.description} at ${request.url}")
                )
            }
        }
    }

    companion object {
        /**
         * These two keys name the entries in the fragment's arguments bundle.
         */
        const val KEY_SSO_URL = "saml_sso_url"
        const val KEY_RETURN_URL = "saml_sso_return_url"

        @JvmField
        val TAG: String = SamlSsoFragment::class.java.canonicalName!!
    }
}
