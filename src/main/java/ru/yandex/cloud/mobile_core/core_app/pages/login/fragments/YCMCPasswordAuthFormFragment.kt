/*
 * Hosts the console sign-in page in a web view and follows its loads through the MainScreen
 * callbacks; the fragment is handed to its WebErrorClient. onResume sets the view up and loads the
 * app address only on first show. onUrlChanged and onFeatureError just toggle the progress bar.
 * When a page under the app address finishes, onUrlLoaded asks for the current user on the IO
 * dispatcher. The checking flag keeps one lookup in flight at a time. A non-blank federation id is
 * saved in the auth preferences before the login activity is told to finish the login.
 */
package ru.yandex.cloud.mobile_core.core_app.pages.login.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import app.jsbridge.WebErrorClient
import app.main.MainScreen
import app.models.ApiClient
import app.models.FeatureEvent
import app.passport.DeviceInfoProvider
import io.appmetrica.analytics.AppMetrica
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.lifecycle.lifecycleScope
import locator.AppProviders
import ru.yandex.cloud.mobile_core.core_app.R
import ru.yandex.cloud.mobile_core.core_app.pages.login.YCMCLoginActivity

/**
 * Browser login: the console's own sign-in page in a web view. Each time a page of the web app
 * finishes loading, the session is asked for its user (`/api/user/whoami`); a user of a
 * federation completes the login as a federation (SSO) login, and the federation is stored.
 */
class YCMCPasswordAuthFormFragment : Fragment(), MainScreen {

    private val authProvider = AppProviders.authProvider

    private var checking = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.ycmc_fragment_login_browser, container, false)
    }

    override fun onResume() {
        super.onResume()
        (activity as YCMCLoginActivity).setFallbackEnabled(true)
        val settingsProvider = DeviceInfoProvider.getInstance(resources, requireContext())
        val webView = requireView().findViewById<WebView>(R.id.ycmc_webview_login)
        webView.settings.apply {
            defaultTextEncodingName = "utf-8"
            javaScriptEnabled = true
            domStorageEnabled = true
        }
        webView.webViewClient = WebErrorClient(settingsProvider, this)
        // Only a view with no page yet loads the app address, so a resume keeps the page the user
        // had reached instead of reloading it.
        if (webView.url == null) {
            webView.loadUrl(settingsProvider.appVersion)
        }
    }

    override fun onUrlChanged(url: String?) {
        view?.findViewById<ProgressBar>(R.id.ycmc_vattachr)?.isVisible = true
    }

    override fun onUrlLoaded(url: String?) {
        view?.findViewById<ProgressBar>(R.id.ycmc_vattachr)?.isVisible = false
        val appUrl = AppProviders.appSettings.appVersion
        if (url == null || !url.startsWith(appUrl) || checking) {
            return
        }
        checking = true
        // The background request gets the application context rather than the fragment's own.
        val context = requireContext().applicationContext
        val settingsProvider = DeviceInfoProvider.getInstance(resources, context)
        // Tied to the view's lifecycle, so the lookup is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            val federationId = try {
                withContext(Dispatchers.IO) {
                    var id: String? = null
                    // The id is set inside getUser's callback and read after getUser returns, so
                    // it is seen only if the callback has run by then.
                    ApiClient(settingsProvider, context).getUser { user, _ -> id = user.federationId }
                    id
                }
            } catch (e: Exception) {
                // Not signed in yet (4xx) or no connection: the page stays for the user.
                AppMetrica.reportError("Login_browser_whoami", e.message ?: "Unknown error", e)
                null
            }
            // Cleared whether the lookup succeeded or failed, so the next qualifying page load can
            // start a new one.
            checking = false
            // A user with a null or blank federation id leaves the login unfinished.
            // completeLogin(2) is reached only if the activity is still a YCMCLoginActivity.
            if (!federationId.isNullOrBlank()) {
                authProvider.preferences.edit()
                    .putString(authProvider.federationIdKey, federationId)
                    .apply()
                (activity as? YCMCLoginActivity)?.completeLogin(2)
            }
        }
    }

    override fun onFeatureError(event: FeatureEvent) {
        view?.findViewById<ProgressBar>(R.id.ycmc_vattachr)?.isVisible = false
    }
}
