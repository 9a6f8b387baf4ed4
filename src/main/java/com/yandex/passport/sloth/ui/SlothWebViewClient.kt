/*
 * Decides for the sloth web view which page loads go ahead and turns failures of the main page
 * into error screens. Every main-frame navigation is passed to the interactor's resolveUrl. A
 * Handled or Error answer blocks the load, and an Error answer also shows the unexpected-error
 * screen. Failures of subresources are ignored; main-frame network, HTTP and SSL failures each set
 * an error state.
 */
package com.yandex.passport.sloth.ui

import android.graphics.Bitmap
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.yandex.passport.sloth.ReporterEvent
import com.yandex.passport.sloth.url.UrlResult

/**
 * Web view client of the sloth page: every navigation is first offered to the interactor, and
 * load errors of the page itself switch the screen to an error state.
 */
internal class SlothWebViewClient(
    private val interactor: SlothInteractor,
    private val controller: SlothUiController,
    private val onBack: () -> Unit,
) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        // Navigations inside frames load without asking the interactor.
        if (!request.isForMainFrame) return false
        return handle(request.url.toString())
    }

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        // Loads started with loadUrl do not pass through shouldOverrideUrlLoading, so they are
        // checked here. A URL that was already checked there may reach resolveUrl a second time.
        if (handle(url)) view.stopLoading()
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        if (request.isForMainFrame) {
            controller.showConnectionError()
        }
    }

    override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
        if (!request.isForMainFrame) return
        // 404 gets its own screen; other 4xx answers leave the page as it is, and 500 or above
        // shows the unexpected error.
        if (errorResponse.statusCode == 404) {
            controller.setState(SlothUiController.ScreenState.NotFoundError(onBack))
        } else if (errorResponse.statusCode >= 500) {
            controller.setState(SlothUiController.ScreenState.UnexpectedError(onBack))
        }
    }

    override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
        // Cancelling refuses the certificate and aborts the load; the primary error code is
        // reported as text under "error".
        handler.cancel()
        interactor.handleEvent(ReporterEvent.AnalyticsEvent(21, mapOf("error" to error.primaryError.toString())))
        controller.setState(SlothUiController.ScreenState.UnexpectedError(onBack))
    }

    /**
     * true when the page must not load [url] itself.
     */
    private fun handle(url: String): Boolean {
        // Error blocks the load just as Handled does, and its code is not used here.
        return when (val result = interactor.resolveUrl(url).result) {
            UrlResult.NotHandled -> false
            UrlResult.Handled -> true
            is UrlResult.Error -> {
                controller.setState(SlothUiController.ScreenState.UnexpectedError(onBack))
                true
            }
        }
    }
}
