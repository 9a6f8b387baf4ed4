package app.callbacks

import android.net.Uri
import app.models.WebBridgePromise

/** The screen hosting the JS bridge: what the page can ask of it. */
interface SettingsListener {
    /** Download [uri] as [fileName]; [callback] settles the page's promise. */
    fun downloadFile(uri: Uri, fileName: String, callback: WebBridgePromise)

    /** Show the error screen. */
    fun onError()

    /** Log out, to sign in with another account. */
    fun onLogout()
}
