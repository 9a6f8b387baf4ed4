/*
 * A WebViewClient that reports load, SSL and HTTP errors to AppMetrica as a text description and
 * also forwards page start and finish URLs to an optional MainScreen listener. Errors on
 * subresources are only reported. Main-frame errors also raise FeatureEvent.OTHER or
 * FeatureEvent.HTTP on the listener. An SSL error raises FeatureEvent.SSL only when its URL
 * matches the current page or appVersion. Every listener call is skipped when listener is null.
 */
package app.jsbridge

import android.graphics.Bitmap
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import app.main.MainScreen
import app.models.FeatureEvent
import app.passport.DeviceInfoProvider
import io.appmetrica.analytics.AppMetrica
import io.appmetrica.analytics.AppMetricaYandex
import io.appmetrica.analytics.RtmErrorEvent

class WebErrorClient(val settingsProvider: DeviceInfoProvider, val listener:  MainScreen?) : WebViewClient() {

    companion object {
        /**
         * A null request yields "request: null", because appending a null String writes the text
         * "null".
         */
        fun describeRequest(request: WebResourceRequest?):String {
            return StringBuilder().append("request: ")
                .append(
                    request?.let {
                        "[${it.method}] ${it.url}\n" +
                                "isForMainFrame: ${it.isForMainFrame}\n" +
                                "isRedirect: ${it.isRedirect}\n" +
                                "headers: ${it.requestHeaders}\n"
                    }
                ).toString()
        }

    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?, error: WebResourceError?
    ) {
        // The base handler runs first, and reporting happens only when an error object is present.
        super.onReceivedError(view, request, error)
        error?.also {
            val description = StringBuilder()
                .append(describeRequest(request))
                .append("\nerror: [")
                .append(it.errorCode).append("] ").append(it.description)
                .append('\n')
                .toString()
            AppMetrica.reportError("onReceivedError", description)
            AppMetricaYandex.reportRtmError(RtmErrorEvent.newBuilder(description)
                .withAdditional("onReceivedError")
                .build())
        }
        // The main-frame check does not depend on the error being non-null, so a main-frame
        // failure without an error object still raises OTHER.
        request?.also {
            if(it.isForMainFrame) {
                listener?.onFeatureError(FeatureEvent.OTHER)
            }
        }
    }

    override fun onReceivedSslError(
        view: WebView?,
        handler: SslErrorHandler?,
        error: SslError?
    ) {
        // The base WebViewClient implementation cancels the request through the handler, so the
        // load does not proceed.
        super.onReceivedSslError(view, handler, error)
        error?.also {
            AppMetrica.reportError("onReceivedSslError", it.toString())
            AppMetricaYandex.reportRtmError(RtmErrorEvent.newBuilder(it.toString())
                .withAdditional("onReceivedSslError")
                .build())
        }

        when(error?.url) {
            view?.url,
            settingsProvider.appVersion,
            settingsProvider.appVersion + "/" -> listener?.onFeatureError(FeatureEvent.SSL)
        }
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // The URL may be null and is passed on unchanged.
        listener?.onUrlLoaded(url)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        listener?.onUrlChanged(url)
    }

    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        errorResponse: WebResourceResponse?
    ) {
        super.onReceivedHttpError(view, request, errorResponse)
        errorResponse?.also {
            // it.data is an InputStream, so append writes that stream's toString rather than the
            // response body.
            val description = StringBuilder()
                .append(describeRequest(request))
                .append("\nresponse: [")
                .append(it.statusCode).append("] ").append(it.reasonPhrase)
                .append("\nencoding: ").append(it.encoding)
                .append("\nmimeType: ").append(it.mimeType)
                .append("\ndata: ").append(it.data)
                .append("\nheaders: ").append(it.responseHeaders)
                .append('\n')
                .toString()


            AppMetrica.reportError("onReceivedHttpError", description)
            AppMetricaYandex.reportRtmError(RtmErrorEvent.newBuilder(description)
                .withAdditional("onReceivedHttpError")
                .build())
        }
        // Only main-frame HTTP errors reach the listener; subresource failures are only reported.
        request?.also {
            if(it.isForMainFrame) {
                listener?.onFeatureError(FeatureEvent.HTTP)
            }
        }
    }

}
