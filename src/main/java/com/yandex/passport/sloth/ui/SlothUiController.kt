/*
 * Switches the Sloth screen between the web view, a progress overlay and error overlays, and
 * reports each transition. setState drops repeated states, toggles the web view and the overlay
 * views in ui.views, configures the single button through switchButton, then dispatches a
 * CountParam event with the old and new state names before storing the new state. Calling
 * showNotFound or showUnexpectedError directly changes the views but leaves currentState and the
 * report untouched.
 */
package com.yandex.passport.sloth.ui

import android.view.View
import android.webkit.WebView
import com.yandex.passport.R
import com.yandex.passport.sloth.ReporterEvent
import com.yandex.passport.sloth.ui.string.StringKey
import com.yandex.passport.sloth.ui.string.StringRepository
import com.yandex.passport.sloth.ui.webview.WebViewCallback
import com.yandex.passport.sloth.ui.webview.WebViewControl
import views.onClick

internal class SlothUiController(
    private val ui: SlothUi,
    private val stringRepository: StringRepository,
    private val reporter: SlothEventDispatcher
) : WebViewControl {

    /**
     * The error states carry the back-button callback and a flag that hides that button.
     */
    sealed class ScreenState {
        object WebViewState : ScreenState()
        object ProgressState : ScreenState()
        object ConnectionErrorState : ScreenState()
        data class UnexpectedError(
            val buttonCallback: () -> Unit,
            val isNoReturnHost: Boolean = false
        ) : ScreenState()

        data class NotFoundError(
            val buttonCallback: WebViewCallback,
            val isNoReturnHost: Boolean = false
        ) : ScreenState()
    }

    private sealed class ButtonAction {
        object CancelButton : ButtonAction()
        object HiddenButton : ButtonAction()
        class BackButton(val callback: () -> Unit) : ButtonAction()
    }

    /**
     * Runs when the button is in cancel mode; while it is null, the click does nothing.
     */
    var onButtonClick: (() -> Unit)? = null

    /**
     * While true, setState ignores WebViewState requests, so the overlay stays up.
     */
    private var keepWebView = false
    /**
     * Starts as WebViewState, so a first setState(WebViewState) returns early and reports nothing.
     */
    private var currentState: ScreenState = ScreenState.WebViewState

    override fun getWebView(): WebView {
        return ui.webView
    }

    override fun setKeepWebView(keep: Boolean) {
        keepWebView = keep
    }

    override fun showProgress(listener: View.OnClickListener) {
        setState(ScreenState.ProgressState)
    }

    override fun showWebView() {
        setState(ScreenState.WebViewState)
    }

    fun setState(value: ScreenState) {
        // The object states compare by identity; the error data classes compare by callback and
        // flag, so a repeat with equal values is dropped unreported.
        if (value == currentState) return
        // Checked after the equality test: currentState keeps its old value.
        if (keepWebView && value == ScreenState.WebViewState) return
        // ConnectionErrorState has no branch here, because showConnectionError lays out its views
        // itself after this call.
        when {
            value == ScreenState.ProgressState -> {

                ui.webView.visibility = View.GONE
                ui.views.root.visibility = View.VISIBLE

                ui.views.progress.visibility = View.VISIBLE

                ui.views.icon.visibility = View.GONE
                ui.views.message.visibility = View.GONE

                // With false, the cancel button stays hidden while progress shows.
                switchButton(ButtonAction.CancelButton, false)
            }
            value == ScreenState.WebViewState -> {

                ui.webView.visibility = View.VISIBLE

                ui.views.root.visibility = View.GONE
                switchButton(ButtonAction.CancelButton, false)
            }
            value is ScreenState.NotFoundError -> {
                showNotFound(value.isNoReturnHost, value.buttonCallback)
            }
            value is ScreenState.UnexpectedError -> {
                showUnexpectedError(value.isNoReturnHost, value.buttonCallback)
            }
        }

        // Sent before currentState is replaced, so "from" still names the old state, e.g. from
        // Progress to WebView.
        reporter.dispatchEvent(
            ReporterEvent.CountParam(
                20,
                mapOf(
                    "from" to currentState.webViewStateToString(),
                    "to" to value.webViewStateToString()
                )
            )
        )
        currentState = value
    }

    /**
     * Показываем сообщение об отсутствии соединения интернет
     */
    fun showConnectionError() {
        // If the state is already ConnectionErrorState, setState returns early, yet the views
        // below are still set.
        setState(ScreenState.ConnectionErrorState)
        ui.webView.visibility = View.GONE

        ui.views.root.visibility = View.VISIBLE

        ui.views.progress.visibility = View.VISIBLE

        ui.views.icon.visibility = View.GONE
        ui.views.message.apply {
            visibility = View.VISIBLE
            text = stringRepository.getString(StringKey.ERROR_CONNECTION_LOST)
        }

        // True makes the cancel button visible here, unlike in the progress state; its click runs
        // onButtonClick.
        switchButton(ButtonAction.CancelButton, true)
    }

    /**
     * Показываем сообщение об ошибке
     */
    fun showNotFound(isNoReturnHost: Boolean, buttonCallback: WebViewCallback) {
        ui.webView.visibility = View.GONE

        ui.views.root.visibility = View.VISIBLE

        ui.views.progress.visibility = View.GONE

        ui.views.icon.apply {
            visibility = View.VISIBLE
            setImageResource(R.drawable.bouncer_error_icon)
        }
        ui.views.message.apply {
            visibility = View.VISIBLE
            text = stringRepository.getString(StringKey.ERROR_404)
        }

        val btnActionType = ButtonAction.BackButton(buttonCallback)
        // For BackButton the flag inverts: true hides the button.
        switchButton(btnActionType, isNoReturnHost)
    }

    /**
     * Показываем сообщение о неожиданной ошибке соединения
     */
    fun showUnexpectedError(isNoReturnHost: Boolean, buttonCallback: () -> Unit) {
        ui.webView.visibility = View.GONE

        ui.views.root.visibility = View.VISIBLE

        ui.views.progress.visibility = View.GONE

        ui.views.icon.apply {
            visibility = View.VISIBLE
            setImageResource(R.drawable.bouncer_error_icon)
        }
        ui.views.message.apply {
            visibility = View.VISIBLE
            text = stringRepository.getString(StringKey.ERROR_UNEXPECTED)
        }
        switchButton(ButtonAction.BackButton(buttonCallback), isNoReturnHost)
    }

    /**
     * Sets the button's visibility, label and click handler together, so none of them carries over
     * from the previous state. For CancelButton a true flag shows the button; for BackButton it
     * hides it.
     */
    private fun switchButton(action: ButtonAction, isNoReturnHost: Boolean) {
        val button = ui.views.button

        when (action) {
            ButtonAction.HiddenButton -> {
                button.visibility = View.GONE
                button.text = ""
                button.setOnClickListener(null)
            }
            ButtonAction.CancelButton -> {
                if (isNoReturnHost) {
                    button.visibility = View.VISIBLE
                } else {
                    button.visibility = View.GONE
                }
                // The label comes from the platform's android.R.string.cancel, not from
                // stringRepository.
                button.setText(android.R.string.cancel)
                button.onClick { onButtonClick?.invoke() }
            }
            is ButtonAction.BackButton -> {
                button.visibility = if (isNoReturnHost) View.GONE else View.VISIBLE
                button.text = stringRepository.getString(StringKey.BACK_BUTTON)
                button.onClick { action.callback.invoke() }
            }
        }
    }

    /**
     * Names used in the transition report; the error cases map by type, so their callbacks and
     * flags are left out.
     */
    private fun ScreenState.webViewStateToString(): String {
        return when (this) {
            ScreenState.WebViewState -> "WebView"
            ScreenState.ProgressState -> "Progress"
            ScreenState.ConnectionErrorState -> "ConnectionError"
            is ScreenState.NotFoundError -> "NotFoundError"
            is ScreenState.UnexpectedError -> "UnexpectedError"
        }
    }

}
