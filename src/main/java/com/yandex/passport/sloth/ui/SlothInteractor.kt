package com.yandex.passport.sloth.ui

import android.webkit.WebView
import com.yandex.passport.common.url.Url
import com.yandex.passport.sloth.ReporterEvent
import com.yandex.passport.sloth.SlothEvent
import com.yandex.passport.sloth.url.ResolvedUrl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * SlothEventDispatcher forwards events here only once an interactor is attached; before that they
 * are logged and dropped.
 */
interface SlothInteractor {
  fun handleEvent(event: ReporterEvent)

  val scope: CoroutineScope

  fun resolveUrl(url: String): ResolvedUrl

  suspend fun handleRequest(loginResult: LoginResult)

  fun callJs(method: String, block: SlothJsApi.WebAmJsInterface.Callback): Any?

  fun isReady(): Boolean

  fun translate(key: String): String

  val dispatcher: Flow<SlothEvent>

  /** Address of the first page; null until the session has resolved it. */
  val initialUrl: StateFlow<Url?>

  /** Bridge object the page posts its messages to (added to the web view by the UI). */
  val jsInterface: SlothJsApi.WebAmJsInterface

  /** The web view showing the page, or null when the UI lets it go. */
  fun attachWebView(webView: WebView?)
}
