package app.pin

import android.content.Context
import android.webkit.WebView
import app.models.WebBridgePromise
import app.nativemethods.ConfirmationListener
import app.passport.SecurityProvider
import locator.AppProviders

/**
 * Bridge `removePINAuth`: waits for the PIN screen (confirm mode). A confirmed PIN is forgotten and
 * PIN checks are turned off; the page's promise gets "true", or "false" when not confirmed.
 */
class PinRemovalHolder(val context: Context, val webView: WebView) : ConfirmationListener {
    lateinit var promise: WebBridgePromise

    override fun confirm(confirmed: Boolean) {
        if (confirmed) {
            AppProviders.securityProvider.preferences.edit()
                .remove(SecurityProvider.PIN_KEY)
                .putBoolean(SecurityProvider.PIN_CHECK_KEY, false)
                .apply()
            AppProviders.securityProvider.pinCheckEnabled = false
        }
        promise.resolvePromise(confirmed.toString())
    }
}
