package com.yandex.passport.internal.ui.common.web

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.yandex.passport.R
import com.yandex.passport.internal.analytics.EventReporter

/**
 * Drives a [webCase] from the pages its web view goes through: each page start is a URL change
 * of the case (loading stops at the case's finish URL); a loaded page replaces the progress; a
 * failed page shows the error page (and is
 * reported unless the network failed). Links that are no web page ([urlChecker]) go to the system.
 */
class WebClient(
    private val activity: Activity,
    private val webCase: WebCase<*>,
    private val viewController: ErrorViewController,
    private val eventReporter: EventReporter,
    private val urlChecker: WebUrlChecker,
) : WebViewClient() {

    /** Set when the main frame failed to load; cleared when a page starts (or by a retry). */
    var hasError = false

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
        shouldOverrideUrlLoading(view, request.url.toString())

    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        if (urlChecker.isWebPage(url)) {
            return false
        }
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            // Nothing on the device opens it: the link stays unopened.
        }
        return true
    }

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        hasError = false
        webCase.onPageStarted(url)
        webCase.onUrlChanged(url)
        if (webCase.isSameUrl(url)) {
            view.stopLoading()
        }
    }

    override fun onPageFinished(view: WebView, url: String) {
        webCase.onPageFinished(url)
        if (!hasError) {
            with(viewController.ui) {
                progressView.visibility = View.GONE
                errorLayout.visibility = View.GONE
                webView.visibility = View.VISIBLE
            }
        }
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        if (request.isForMainFrame) {
            hasError = true
            if (error.errorCode !in NETWORK_ERRORS) {
                eventReporter.reportWebAmError(IllegalStateException("${error.errorCode} ${error.description}"))
            }
            viewController.showError(R.string.passport_error_network)
        }
    }

    private companion object {
        val NETWORK_ERRORS = setOf(
            WebViewClient.ERROR_HOST_LOOKUP,
            WebViewClient.ERROR_CONNECT,
            WebViewClient.ERROR_TIMEOUT,
            WebViewClient.ERROR_IO,
        )
    }
}
