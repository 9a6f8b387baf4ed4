/*
 * Builds the sloth screen (page web view plus status views) and, through bind, wires it to one
 * session's interactor. bind hands the interactor to the web view's clients, the JS bridge and the
 * event dispatcher, shows progress, and then runs two coroutines in the interactor's scope. One
 * maps session events onto screen states; the other loads the first URL once the session provides
 * it. The returned job owns the binding: when it ends, loading stops and the web view and
 * dispatcher let go of the interactor.
 */
package com.yandex.passport.sloth.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import com.yandex.passport.sloth.SlothEvent
import com.yandex.passport.sloth.ui.dependencies.SlothDependencies
import com.yandex.passport.sloth.ui.dependencies.WishHandler
import com.yandex.passport.sloth.ui.string.StringRepository
import com.yandex.passport.sloth.ui.webview.ProgressChromeClient
import com.yandex.passport.sloth.ui.webview.WebViewConfigurator
import com.yandex.passport.sloth.ui.webview.WebViewHost
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import viewdsl.ViewProvider

/**
 * Экран слота: веб-вью со страницей и статусы поверх неё. [bind] связывает его с сессией через
 * её interactor: загружает первую страницу и показывает её, когда страница готова.
 */
class SlothSlab(
    activity: Activity,
    private val stringRepository: StringRepository,
    wishHandler: WishHandler,
    settings: SlothDependencies,
) : ViewProvider {

    /**
     * The ui holds both the web view and the root view that the host shows.
     */
    private val ui = SlothUi(activity, stringRepository, settings)

    /**
     * The dispatcher gets its interactor only while bind is active and loses it again when the
     * returned job completes.
     */
    private val dispatcher = SlothEventDispatcher()

    private val controller = SlothUiController(ui, stringRepository, dispatcher)

    /**
     * Wishes go through the dispatcher, so they are reported as well as passed to the host's
     * handler.
     */
    private val wishes = ReportingWishHandler(wishHandler, dispatcher)

    override val root: View get() = ui.root

    /**
     * One back action is shared by the error screens, the status button and the web view client.
     */
    private val onBack: () -> Unit = { wishes.handle(WishData.BACK) }

    @SuppressLint("JavascriptInterface", "AddJavascriptInterface")
    internal fun bind(data: SlothUiData): Job {
        val interactor = data.interactor
        dispatcher.interactor = interactor
        val webView = ui.webView
        WebViewConfigurator().configure(webView)
        webView.webChromeClient = ProgressChromeClient(WebViewHost(controller))
        // The clients are set before any URL loads, so the first navigation already goes through
        // the interactor.
        webView.webViewClient = SlothWebViewClient(interactor, controller, onBack)
        // The bridge is injected on the next page load, and loadUrl runs later, so the first page
        // already sees it.
        webView.addJavascriptInterface(interactor.jsInterface, SlothJsApi.NAME)
        interactor.attachWebView(webView)
        controller.onButtonClick = onBack
        // Progress stays on screen until a Ready event arrives.
        controller.setState(SlothUiController.ScreenState.ProgressState)

        val scope = interactor.scope
        val events = scope.launch {
            interactor.dispatcher.collect { event ->
                when (event) {
                    is SlothEvent.Ready ->
                        if (event.success) controller.showWebView()
                        else controller.setState(SlothUiController.ScreenState.UnexpectedError(onBack))
                    is SlothEvent.Failure ->
                        if (event.showMessage) controller.setState(SlothUiController.ScreenState.UnexpectedError(onBack))
                    is SlothEvent.BlockOnLoading -> controller.setKeepWebView(event.blockOnLoading)
                    else -> Unit
                }
            }
        }
        val job = scope.launch {
            // Null URLs are skipped and the coroutine suspends until the first non-null one
            // arrives.
            val url = interactor.initialUrl.filterNotNull().first()
            webView.loadUrl(url.value)
        }
        // A non-null cause means the load coroutine failed or was cancelled, and either ends the
        // whole binding.
        job.invokeOnCompletion { if (it != null) events.cancel() }
        // This runs however the events job ends, including when the caller cancels it.
        events.invokeOnCompletion {
            job.cancel()
            interactor.attachWebView(null)
            dispatcher.interactor = null
        }
        // The caller cancels this job to unbind the screen.
        return events
    }
}
