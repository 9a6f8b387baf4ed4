/*
 * Configures a WebView and acts as its WebViewClient, turning page events into progress, error and
 * visibility updates on a WebViewHolder. The init block sets up settings, cookies and a lifecycle
 * observer that resumes, pauses and finally tears down the view. loadPage shows the progress view
 * and starts a load. onPageStarted resets hasError and finishedPending, and each error callback
 * sets hasError and notifies errorListener. The web view is shown only after finishWhenLoaded has
 * been called for the current page with no error seen, either at that call or in onPageFinished.
 */
package com.yandex.passport.internal.ui.domik.webam.webview

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Build
import android.os.Looper
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.RenderProcessGoneDetail
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import logging.LogLevel
import logging.Logger
import com.yandex.passport.internal.analytics.EventReporter
import com.yandex.passport.internal.util.UserAgent

@SuppressLint("SetJavaScriptEnabled")
@TargetApi(Build.VERSION_CODES.M)
class WebAmWebViewController(
    val viewHolder: WebViewHolder,
    val lifecycle: Lifecycle,
    val eventReporter: EventReporter,
) : WebViewClient() {

  /** @return true if url is handled and we should stop loading */
  @JvmField
  var urlInterceptor: ((url: String) -> Boolean)? = null

  /**
   * Each listener is optional; an event is dropped while its listener is null.
   */
  var progressListener: ((progress: Int) -> Unit)? = null
  var errorListener: ((error: PageError) -> Unit)? = null
  var onDestroyListener: (() -> Unit)? = null
  var onReloadListener: (() -> Unit)? = null

  /**
   * Set on ON_DESTROY; withWebView checks the lifecycle state rather than this flag.
   */
  var destroyed = false
  /**
   * Both flags are reset at every page start, so they describe only the page currently loading.
   */
  var hasError = false
  var finishedPending = false

  init {
    val webView = viewHolder.webView

    webView.settings.apply {
      javaScriptEnabled = true
      allowFileAccess = false
      allowContentAccess = false
      domStorageEnabled = true
      // Appends UserAgent.SUFFIX, separated by a space, to the default user agent.
      userAgentString = userAgentString + " " + UserAgent.SUFFIX
    }

    webView.clipToOutline = true

    webView.webViewClient = this

    webView.webChromeClient = object : WebChromeClient() {
      override fun onProgressChanged(view: WebView, newProgress: Int) {
        if (viewHolder.webView.canGoBack()) return // don't update progress for inner pages
        progressListener?.invoke(newProgress)
      }
    }

    val cookieManager = CookieManager.getInstance()
    // Third-party cookies are enabled for this WebView through the shared CookieManager.
    cookieManager.setAcceptThirdPartyCookies(viewHolder.webView, true)

    lifecycle.addObserver(object : LifecycleEventObserver {
      override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
          Lifecycle.Event.ON_START -> webView.onResume()
          Lifecycle.Event.ON_STOP -> webView.onPause()
          // Teardown detaches the view and replaces both clients so no further callbacks reach
          // this controller, then blanks, stops and destroys it; onDestroyListener runs last,
          // after the WebView is destroyed.
          Lifecycle.Event.ON_DESTROY -> {
            destroyed = true
            val parent = webView.parent as? ViewGroup
            parent?.removeView(webView)
            webView.webChromeClient = null
            webView.webViewClient = WebViewClient()
            webView.loadUrl("about:blank")
            webView.stopLoading()
            webView.destroy()

            onDestroyListener?.invoke()
          }
          else -> Unit // no-op
        }
      }
    })
  }

  /*
   * Runs the block immediately if called from MAIN thread (unless WebView is already destroyed),
   * otherwise schedules block execution on MAIN thread.
   * IMPORTANT: WebView is guaranteed to be in active state (non-destroyed) inside the block.
   */
  fun withWebView(block: WebView.() -> Unit) {
    val view = viewHolder.webView
    if (Looper.myLooper() == Looper.getMainLooper()) {
      if (lifecycle.currentState != Lifecycle.State.DESTROYED) {
        view.block()
      }
    } else {
      view.post {
        // Checked again inside the posted block because the lifecycle may reach DESTROYED between
        // posting and running.
        if (lifecycle.currentState != Lifecycle.State.DESTROYED) {
          view.block()
        }
      }
    }
  }

  fun loadPage(url: String) {
    // The progress view's retry action calls onReloadListener.
    viewHolder.showProgress { onReloadListener?.invoke() }

    // For example the localhost prefix followed by login.html?x=1 gives login.html, which is read
    // from assets as webam/login.html and loaded with the original url as base; any other url
    // gives an empty string and loads normally.
    val localUrl = if (url.startsWith("https://localhost/")) url.replace("https://localhost/", "").substringBefore('?') else ""
    if (localUrl.isNotBlank()) {
      val assetFile = "webam/$localUrl"
      // The whole asset is read into memory; a missing file makes assets.open throw.
      val data = viewHolder.webView.context.assets.open(assetFile).bufferedReader().use { it.readText() }
      viewHolder.webView.loadDataWithBaseURL(url, data, "text/html", "UTF-8", "")
    } else {
      viewHolder.webView.loadUrl(url)
    }
  }

  /**
   * @return true if navigated back, false if this is the first web page
   */
  fun goBack(): Boolean {
    if (viewHolder.webView.canGoBack()) {
      viewHolder.webView.goBack()
      return true
    }
    return false
  }

  fun setUrlInterceptor(interceptor: (url: String) -> Boolean) {
    urlInterceptor = interceptor
  }

  /** Shows webView now unless an error occurred, and again in [onPageFinished] callback */
  fun finishWhenLoaded() {
    // finishedPending is cleared at the next page start, so this call applies only to the page now
    // loading.
    finishedPending = true
    if (!hasError) {
      viewHolder.showWebView()
    }
  }

  /**
   * Error categories passed to errorListener; each is a stateless singleton.
   */
  sealed class PageError {
    object NetworkError : PageError()
    object HttpClientError : PageError()
    object HttpServerError : PageError()
    object UnknownError : PageError()
    object RenderProcessGone : PageError()
    object SslFailure : PageError()
  }

  /**
   * Shared by both onReceivedError overloads; sets hasError so the page is not shown.
   */
  fun handleLoadError(errorCode: Int, url: String) {
    hasError = true

    // ERROR_HOST_LOOKUP=-2
    // ERROR_UNSUPPORTED_SCHEME=-10
    // ERROR_CONNECT=-6
    // ERROR_PROXY_AUTH=-9
    // ERROR_UNKNOWN=-1
    // ERROR_TIMEOUT=-8
    // ERROR_BAD_URL=-12
    // ERROR_FILE_NOT_FOUND=-14
    // ERROR_IO=-7
    when (errorCode) {
      // Only connect, host lookup and IO failures count as network errors; every other code is
      // reported as unknown and also sent to the event reporter with the code and url.
      WebViewClient.ERROR_CONNECT,
      WebViewClient.ERROR_HOST_LOOKUP,
      WebViewClient.ERROR_IO -> {
        errorListener?.invoke(PageError.NetworkError)
      }
      else -> {
        errorListener?.invoke(PageError.UnknownError)
        val exception = Throwable("errorCode=$errorCode url=$url")
        eventReporter.reportWebAmError(exception)
      }
    }
  }

  /**
   * The legacy overload consults the interceptor for every url, with no main-frame check; a null
   * interceptor yields false, so WebView loads the url itself.
   */
  override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean =
      urlInterceptor?.invoke(url) == true

  @TargetApi(Build.VERSION_CODES.N)
  override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
    // Subframe navigations are never intercepted.
    if (!request.isForMainFrame) {
      return false
    }
    val interceptor = urlInterceptor ?: return false
    val url = request.url.toString()
    return interceptor(url)
  }

  override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
    hasError = false
    finishedPending = false
    // Also checked at page start because loads started by loadUrl do not pass through
    // shouldOverrideUrlLoading; an intercepted url stops loading.
    val interceptor = urlInterceptor ?: return
    if (interceptor(url)) {
      view.stopLoading()
    }
  }

  override fun onPageFinished(view: WebView, url: String) {
    // Shows the page only if finishWhenLoaded was called for this page and no error was recorded.
    if (!hasError && finishedPending) {
      viewHolder.showWebView()
    }
    super.onPageFinished(view, url)
  }

  @TargetApi(Build.VERSION_CODES.M)
  override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
    // Failures of subresources are ignored; only main-frame errors affect the page.
    if (!request.isForMainFrame) {
      return
    }
    val errorCode = error.errorCode
    val url = request.url.toString()
    handleLoadError(errorCode, url)
  }

  @Suppress("OverridingDeprecatedMember")
  override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
    // This overload has no main-frame information, so every error it receives reaches
    // handleLoadError.
    handleLoadError(errorCode, failingUrl)
  }

  override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, response: WebResourceResponse) {
    if (!request.isForMainFrame) {
      return
    }
    // For example 404 gives HttpClientError, 503 gives HttpServerError, and any code outside 400
    // to 599 gives UnknownError.
    hasError = true
    val code = response.statusCode
    errorListener?.invoke(
        when (code) {
          in 400..499 -> PageError.HttpClientError
          in 500..599 -> PageError.HttpServerError
          else -> PageError.UnknownError
        }
    )
  }

  override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
    if (Logger.isEnabled()) {
      Logger.log(LogLevel.DEBUG, null, "onReceivedSslError, error=$error")
    }
    // Cancelling aborts the load instead of proceeding past the certificate error.
    handler.cancel()
    hasError = true
    errorListener?.invoke(PageError.SslFailure)
  }

  @TargetApi(Build.VERSION_CODES.O)
  override fun onRenderProcessGone(view: WebView, detail: RenderProcessGoneDetail): Boolean {
    // Returning true tells WebView the app handled the renderer loss, so the app process is not
    // killed; hasError is not set here.
    errorListener?.invoke(PageError.RenderProcessGone)
    return true
  }
}
