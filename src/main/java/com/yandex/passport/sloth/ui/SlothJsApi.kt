package com.yandex.passport.sloth.ui

import android.webkit.JavascriptInterface

/**
 * JS-мост страницы слота: страница шлёт JSON-сообщения через [WebAmJsInterface]
 */
class SlothJsApi {

    /**
     * Object added to the page under [NAME]; every message goes to [onMessage].
     */
    class WebAmJsInterface(private val onMessage: (String) -> Unit) {

        @JavascriptInterface
        fun postMessage(message: String) {
            onMessage(message)
        }

        /**
         * Gets the page's answer to a call made with [SlothInteractor.callJs].
         */
        fun interface Callback {
            fun onResult(result: String?)
        }
    }

    companion object {
        const val NAME = "nativeAM"
    }
}
