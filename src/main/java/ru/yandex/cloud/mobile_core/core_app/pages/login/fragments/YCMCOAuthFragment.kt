/*
 * Runs a federation (sso) login in a web view. On resume it reads the federation id and redirect
 * url from the arguments, loads the federation page from the app's base url, and attaches a web
 * client. The MainScreen callbacks switch between a progress bar and the page while urls load.
 * When a loaded url starts with the redirect url, the federation id and sso type are stored and
 * the activity's completeLogin(2) finishes the login. Without a federation id the fragment backs
 * out at once.
 */
package ru.yandex.cloud.mobile_core.core_app.pages.login.fragments

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import app.main.MainScreen
import app.models.FeatureEvent
import locator.AppProviders
import ru.yandex.cloud.mobile_core.core_app.R
import ru.yandex.cloud.mobile_core.core_app.pages.login.YCMCLoginActivity
import app.passport.AuthProvider
import app.passport.DeviceInfoProvider
import app.jsbridge.WebErrorClient

class YCMCOAuthFragment : Fragment(), MainScreen {

    /** Auth provider, used to persist auth info and track active federation */
    private val authProvider: AuthProvider = AppProviders.authProvider

    /** Settings provider, passed on to the web client */
    private lateinit var settingsProvider: DeviceInfoProvider

    /** Url whose loading marks a finished login */
    private lateinit var redirectUrl: String

    /** Federation to log in with */
    private var federationId: String? = null

    /** View cache */
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Opens the federation login page in the web view
     */
    override fun onResume() {
        super.onResume()

        val resources = resources
        // settingsProvider is needed before the redirect url below, which falls back to its
        // appVersion when the arguments carry none; it is also handed to the web client.
        settingsProvider = DeviceInfoProvider.getInstance(resources, requireContext())

        /** Fallback redirect url */
        redirectUrl = arguments?.getString(resources.getString(R.string.ycmc_key_federation_redir)) ?: settingsProvider.appVersion

        /** Check for federation */
        federationId = arguments?.getString(resources.getString(R.string.ycmc_key_federation_id))
        // Backing out through the activity closes an open modal first; returning skips loading any
        // page.
        if (federationId == null) {
            activity?.onBackPressed()
            return
        }

        // Gives baseUrl/federations/<id>?redirectUrl=<redirect>, with the query value
        // percent-encoded by Uri.Builder; for example, id f1 adds the path segments federations
        // and f1.
        val federationUrl = Uri.parse(AppProviders.appSettings.baseUrl)
            .buildUpon()
            .appendPath("federations")
            .appendPath(federationId)
            .appendQueryParameter("redirectUrl", redirectUrl)
            .build()
            .toString()

        (findCachedViewById(R.id.ycmc_webview_login) as WebView).loadUrl(federationUrl)

        (findCachedViewById(R.id.ycmc_webview_login) as WebView).settings.apply {
            defaultTextEncodingName = "utf-8"
            javaScriptEnabled = true
            domStorageEnabled = true
        }

        (findCachedViewById(R.id.ycmc_webview_login) as WebView).webViewClient = WebErrorClient(settingsProvider, this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        return inflater.inflate(R.layout.ycmc_fragment_login_browser, container, false)
    }

    /**
     * Clear cached views
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed hierarchy and must not be reused after the view is
        // inflated again.
        viewCache.clear()
    }

    /** View getter */
    fun findCachedViewById(id: Int): View? {
        var found = viewCache[id]
        if (found == null) {
            found = view?.findViewById(id)
            if (found != null) {
                viewCache[id] = found
            }
        }
        return found
    }

    /**
     * @see MainScreen
     */
    override fun onUrlChanged(url: String?) {

        /** Show progress */
        (findCachedViewById(R.id.ycmc_vattachr) as ProgressBar?)?.isVisible = true

        /** Hide page */
        (findCachedViewById(R.id.ycmc_webview_login) as WebView?)?.isVisible = false

        /** Reaching the redirect url finishes the login */
        if (url != null && url.startsWith(redirectUrl)) {

            /** Track the active federation */
            val fid = federationId
            // The match is a prefix test, so a redirect that carries extra query parameters still
            // counts. The stored id and the sso type are written only when the id is non-empty,
            // while completeLogin(2) runs either way.
            if (!fid.isNullOrEmpty()) with(authProvider) {
                preferences.edit()
                    .putString(federationIdKey, fid)
                    .putString(authTypeKey, "sso")
                    .apply()
            }

            (activity as YCMCLoginActivity).completeLogin(2)
        }
    }

    override fun onUrlLoaded(url: String?) {

        /** Hide progress */
        (findCachedViewById(R.id.ycmc_vattachr) as ProgressBar?)?.isVisible = false

        /** Show page */
        (findCachedViewById(R.id.ycmc_webview_login) as WebView?)?.isVisible = true
    }

    /**
     * An error ends the loading state the same way a finished load does, so the page, not the
     * spinner, is left showing.
     */
    override fun onFeatureError(error: FeatureEvent) {

        /** Hide progress */
        (findCachedViewById(R.id.ycmc_vattachr) as ProgressBar?)?.isVisible = false

        /** Show page */
        (findCachedViewById(R.id.ycmc_webview_login) as WebView?)?.isVisible = true
    }
}
