/*
 * Turns each URI that NativeToBrowserViewModel publishes into a browser intent and starts it for
 * result with request code 1001, which NativeToBrowserFragment.onActivityResult matches.
 */
package com.yandex.passport.internal.ui.domik.native_to_browser

import android.net.Uri
import androidx.lifecycle.Observer
import com.yandex.passport.internal.ui.browser.BrowserLauncher

internal class NativeToBrowserUriObserver(
    private val fragment: NativeToBrowserFragment
) : Observer<Uri> {

    override fun onChanged(uri: Uri) {
        // requireContext throws if the fragment is no longer attached when a URI arrives.
        val context = fragment.requireContext()
        val intent = BrowserLauncher.createIntent(context, uri, null, true)
        fragment.startActivityForResult(intent, 1001)
    }
}
