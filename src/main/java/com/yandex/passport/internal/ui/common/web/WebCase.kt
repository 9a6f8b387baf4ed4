package com.yandex.passport.internal.ui.common.web

import kotlinx.coroutines.Deferred

/**
 * One passport web page shown in a web view: it starts at [startUrl]; the page is done when it
 * reaches [successUrl] ([isSameUrl]), which the web view reports through [onUrlChanged]; [flow]
 * then holds the case's result.
 */
interface WebCase<D> {

    val startUrl: String

    val successUrl: String

    /** Whether the finish URL was reached with a positive answer (null: the page could not tell). */
    val scope: Deferred<Boolean?>

    /** The result of the case, once the page is done. */
    val flow: Deferred<D>

    /** Whether the page is shown in a dialog (the screen's orientation is then locked). */
    fun requiresDialog(): Boolean = false

    fun isSameUrl(currentUrl: String): Boolean

    fun onUrlChanged(returnUrl: String)

    fun onPageStarted(url: String) {}

    fun onPageFinished(url: String) {}

    fun onEvent(e: Event) {}

    /** Something that happened to the web view other than a page change. */
    interface Event
}
