/*
 * Hosts a WebCase in the layout's WebView and ties that WebView to the screen lifecycle.
 * handleWebCase sets the client, the settings and the retry button, optionally locks the
 * orientation, and then loads the start URL. The lifecycle callbacks forward pause and resume to
 * the WebView, save and restore its state through the Bundle, and close the orientation lock on
 * stop and destroy.
 */
package com.yandex.passport.internal.ui.common.web

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import android.widget.Button
import com.yandex.passport.R
import com.yandex.passport.common.url.Url
import com.yandex.passport.internal.analytics.EventReporter
import com.yandex.passport.internal.ui.ActivityOrientationController
import com.yandex.passport.internal.ui.OrientationLock
import com.yandex.passport.internal.util.UserAgent
import layoutdsl.ScreenLayout
import logging.LogLevel
import logging.Logger
import app.slab.WebPresenterBase
import views.onClick

class WebViewPresenter(
    val ui: WebViewLayout,
    val activity: Activity,
    val viewController: ErrorViewController,
    val eventReporter: EventReporter,
    val urlChecker: WebUrlChecker,
    val activityOrientationController: ActivityOrientationController,
) : WebPresenterBase() {

    /**
     * Holds the current orientation lock, or null when none is held. onDestroy clears it, and so
     * does a case that needs no dialog.
     */
    var dialog: OrientationLock? = null

    override val layout: ScreenLayout
        get() = ui

    override fun onStop() {
        super.onStop()
        dialog?.close()
    }

    override fun onPause() {
        ui.webView.onPause()
        super.onPause()
    }

    override fun onCreate(savedState: Bundle?) {

        // On restore, the progress and error views are hidden and the WebView is shown directly,
        // already holding the restored page.
        if (savedState != null) {
            ui.webView.restoreState(savedState)
            with(viewController.ui) {
                errorLayout.visibility = View.GONE
                progressView.visibility = View.GONE
                webView.visibility = View.VISIBLE
                webView.requestFocus()
            }
        }
        dialog?.apply {
            dialog = activityOrientationController.lock(ActivityOrientationController.OrientationMode.WEBCASE)
        }
    }

    override fun onDestroy() {
        // Removing the WebView before destroy() leaves the root layout without a reference to the
        // destroyed view.
        ui.root.removeView(ui.webView)
        ui.webView.destroy()
        super.onDestroy()
        dialog?.close()
        dialog = null
    }

    override fun onSaveState(outState: Bundle) {
        ui.webView.saveState(outState)
    }

    override fun onResume() {
        super.onResume()
        ui.webView.onResume()
    }

    override suspend fun handleWebCase(param: Any?) {
        // This throws ClassCastException when param is not a WebCase.
        val webCase = param as WebCase<*>
        val ui = this.ui
        val eventReporter = this.eventReporter

        val webViewClient = WebClient(activity, webCase, viewController, eventReporter, urlChecker)
        with(ui.webView) {
            this.webViewClient = webViewClient

            with(this.settings) {
                javaScriptEnabled = true
                allowFileAccess = false
                allowContentAccess = false
                // The suffix is appended to the current agent string, so the default value is kept
                // in front.
                userAgentString = userAgentString + " " + UserAgent.SUFFIX
                domStorageEnabled = true
            }

            setLayerType(View.LAYER_TYPE_SOFTWARE, null)

            CookieManager.getInstance().setAcceptThirdPartyCookies(this, true)
            // Retry reloads whatever page the WebView currently holds, rather than running
            // handleWebCase again.
            ui.errorLayout.findViewById<Button>(R.id.button_retry).onClick {
                // Hide the error page and load the page again
                ui.errorLayout.visibility = View.GONE
                ui.progressView.visibility = View.VISIBLE
                ui.webView.reload()
            }
            // A case that requires a dialog locks the orientation in WEBCASE mode. Otherwise any
            // lock left by an earlier case is released.
            if (webCase.requiresDialog()) {
                dialog = activityOrientationController.lock(ActivityOrientationController.OrientationMode.WEBCASE)
            } else {
                dialog?.close()
                dialog = null
            }
            val startUrl = webCase.startUrl
            // The URL is logged only when logging is enabled, and only in the form produced by
            // Url.toSafeString.
            if (Logger.controller.isEnabled()) {
                Logger.log(LogLevel.DEBUG, null, "Open url: ${Url.toSafeString(startUrl)}")
            }
            loadUrl(webCase.startUrl)
        }
    }
}
