/*
 * Builds the native-to-browser screen for user approval. call() creates the fragment from the
 * given session through BaseDomikFragment.newFragment. It then adds the Domik result and the
 * approval flag to the fragment's arguments.
 */
package com.yandex.passport.internal.ui.domik

import com.yandex.passport.internal.ui.authbytrack.AuthByTrackFragmentFactory
import com.yandex.passport.internal.ui.domik.base.BaseDomikFragment
import com.yandex.passport.internal.ui.domik.native_to_browser.NativeToBrowserFragment
import java.util.concurrent.Callable

internal class UserApprovalFragmentCallable(
    val authTrack: LoginSession,
    val domikResult: DomikResult,
    val userApproval: Boolean
) : Callable<NativeToBrowserFragment> {
    override fun call(): NativeToBrowserFragment {
        val fragment = BaseDomikFragment.newFragment(authTrack, AuthByTrackFragmentFactory(1)) as NativeToBrowserFragment
        // The values go into the bundle newFragment attached rather than a new one, so its entries
        // are kept.
        fragment.arguments!!.putParcelable("KEY_DOMIK_RESULT", domikResult)
        fragment.arguments!!.putBoolean("KEY_USER_APPROVAL", userApproval)
        return fragment
    }
}
