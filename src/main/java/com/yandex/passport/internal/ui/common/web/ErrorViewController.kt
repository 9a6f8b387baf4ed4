/*
 * Switches a WebViewLayout from web content to an error page. showError reveals the error layout
 * with the given message string and hides both the progress view and the WebView.
 */
package com.yandex.passport.internal.ui.common.web

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.TextView
import androidx.annotation.StringRes
import com.yandex.passport.R

/**
 * Show error page in WebView.
 */
class ErrorViewController(val ui: WebViewLayout) {

    init {
        ui.webView.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // A radius of 0f gives a plain rectangle sized to the view's current bounds.
                outline.setRoundRect(0, 0, view.width, view.height, 0f)
            }
        }
    }

    fun showError(  @StringRes errorMessage: Int) {
        val eV = ui.errorLayout
        eV.visibility = View.VISIBLE
        eV.findViewById<TextView>(R.id.text_error_message)
            .setText(errorMessage)

        ui.progressView.visibility = View.GONE
        ui.webView.visibility = View.GONE
    }


}
