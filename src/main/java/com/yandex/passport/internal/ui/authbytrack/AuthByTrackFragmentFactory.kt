package com.yandex.passport.internal.ui.authbytrack

import com.yandex.passport.internal.ui.domik.native_to_browser.NativeToBrowserFragment
import java.util.concurrent.Callable

/**
 * A screen factory for BaseDomikFragment.newFragment. Several factories share this class; [kind]
 * selects which one an instance is: kind 1, the only one used, builds the native-to-browser screen.
 */
class AuthByTrackFragmentFactory(val kind: Int) : Callable<Any> {
    override fun call(): Any = NativeToBrowserFragment()
}
