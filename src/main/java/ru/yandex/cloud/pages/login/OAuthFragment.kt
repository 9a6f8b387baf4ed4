/*
 * Runs federation sign-in inside a WebView. onActivityCreated reads the federation ID and redirect
 * URL from the arguments, loads the federation page and installs AuthWebViewClient, which reports
 * back through the OAuthCallback methods. When a finished page's URL contains the redirect URL,
 * the federation ID and the "sso" auth type are stored, and LoginActivity.handleAuthType continues
 * the login. URL changes and errors make the WebView visible and hide the loader.
 */
package ru.yandex.cloud.pages.login

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import mobile.cloud.app.auth.AuthType
import mobile.cloud.app.auth.ErrorType
import mobile.cloud.app.auth.OAuthCallback
import mobile.cloud.app.storage.SettingsProvider
import mobile.cloud.app.ui.web.AuthWebViewClient
import ru.yandex.cloud.CloudApplication
import ru.yandex.cloud.R

class OAuthFragment : Fragment(), OAuthCallback {
    var federationId: String? = null
    lateinit var settingsProvider: SettingsProvider
    lateinit var redirectUrl: String

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        settingsProvider = SettingsProvider.create(resources, requireContext())

        // The argument keys are resource strings, and a missing redirect argument falls back to
        // the provider's defaultRedirectUrl.
        redirectUrl = arguments?.getString(resources.getString(R.string.key_login_auth_form_redirect_url))
            ?: settingsProvider.defaultRedirectUrl

        federationId = arguments?.getString(resources.getString(R.string.key_login_auth_form_federation_id))

        // Without a federation ID there is no page to load, so the fragment backs out through the
        // activity and skips the WebView setup.
        if (federationId == null) {
            activity?.onBackPressed()
            return
        }

        // For example, ID abc gives <app_host>/federations/abc?redirectUrl=<redirect>, and the
        // builder encodes the redirect as a query value.
        val urlBuilder = Uri.parse(resources.getString(R.string.app_host)).buildUpon()
            .appendPath("federations")
            .appendPath(federationId)
            .appendQueryParameter("redirectUrl", redirectUrl)

        val webView: WebView = requireView().findViewById(R.id.mWebView)

        webView.loadUrl(urlBuilder.build().toString())

        val webViewSettings: WebSettings = webView.settings

        webViewSettings.defaultTextEncodingName = "utf-8"
        webViewSettings.javaScriptEnabled = true
        webViewSettings.domStorageEnabled = true

        // From here on, AuthWebViewClient drives onPageFinished, onUrlChanged and onErrorReceived.
        webView.webViewClient = AuthWebViewClient(settingsProvider, this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_oauth, container, false)
    }

    fun showWebView() {
        val loader: ProgressBar? = view?.findViewById(R.id.loaderIndicator)
        loader?.visibility = View.GONE

        val webView: WebView? = view?.findViewById(R.id.mWebView)
        webView?.visibility = View.VISIBLE
    }

    override fun onPageFinished(url: String?) {
        val loader: ProgressBar? = view?.findViewById(R.id.loaderIndicator)
        loader?.visibility = View.VISIBLE

        val webView: WebView? = view?.findViewById(R.id.mWebView)
        webView?.visibility = View.GONE

        // The match is a substring test, so a loaded URL that only starts with the redirect URL,
        // for example one with extra query parameters, still completes the login.
        if (url?.contains(redirectUrl) == true) {
            val cloudApp = CloudApplication.instance().authStorage()
            // A null or empty federation ID is not saved, but handleAuthType still runs.
            if (federationId?.isNotEmpty() == true) {
                cloudApp.preferences.edit()
                    .putString(cloudApp.federationIdKey, federationId)
                    .putString(cloudApp.authTypeKey, "sso")
                    .apply()
            }
            (activity as LoginActivity).handleAuthType(AuthType.SSO)
        }
    }

    override fun onUrlChanged(url: String?) {
        showWebView()
    }

    override fun onErrorReceived(errorType: ErrorType) {
        showWebView()
    }
}
