package com.yandex.passport.sloth.ui

import com.yandex.passport.sloth.ReporterEvent
import com.yandex.passport.sloth.SlothEvent
import com.yandex.passport.sloth.url.ResolvedUrl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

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
}
