package app.main

import app.models.FeatureEvent

/** Listener of the web view's page events (see WebErrorClient). */
interface MainScreen {
    /** A main-frame load failed. */
    fun onFeatureError(event: FeatureEvent)

    fun onUrlLoaded(url: String?)

    fun onUrlChanged(url: String?)
}
