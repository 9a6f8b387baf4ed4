package com.yandex.passport.internal.util

import android.webkit.WebView

/**
 * What the device allows the SDK's screens.
 */
object DeviceUtil {

    /**
     * The device cannot host the web login: it has no WebView provider (none installed or it is
     * turned off), so the pages would have nothing to load in.
     */
    @JvmStatic
    fun isRestricted(): Boolean = WebView.getCurrentWebViewPackage() == null
}
