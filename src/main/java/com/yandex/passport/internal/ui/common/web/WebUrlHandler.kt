/*
 * Base for web cases that react only to URL changes. All page and event callbacks do nothing, and
 * each URL passed to onUrlChanged is judged by the subclass's evaluateUrl, whose result completes
 * scope.
 */
package com.yandex.passport.internal.ui.common.web

import com.yandex.passport.common.url.Url
import kotlinx.coroutines.CompletableDeferred
import listeners.ListenerList

abstract class WebUrlHandler<D> : WebCase<D> {

    abstract fun evaluateUrl(url: String?): Boolean?

    val listeners = ListenerList<(D) -> Unit>()

    final override val scope = CompletableDeferred<Boolean?>()

    final override fun onEvent(e: WebCase.Event) {
    }

    final override fun onUrlChanged(returnUrl: String) {
        val res = evaluateUrl(returnUrl)
        // Only the first completion takes effect, because CompletableDeferred ignores later
        // complete calls.
        scope.complete(res)
    }

    final override fun onPageStarted(url: String) {
    }

    final override fun onPageFinished(url: String) {
    }

    final override fun isSameUrl(currentUrl: String): Boolean {
        return Url.stripQuery(this.successUrl) == Url.stripQuery(currentUrl) &&
               Url.queryOf(this.successUrl)    == Url.queryOf(currentUrl)
    }
}
