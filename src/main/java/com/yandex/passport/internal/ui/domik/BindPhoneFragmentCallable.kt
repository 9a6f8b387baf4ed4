/*
 * Builds a BindPhoneNumberFragment only when call() runs. The constructor just stores the login
 * properties, Domik result and linking flag. Each call wraps them in a new BindPhoneTrack and puts
 * it in the fragment's arguments under the "track" key.
 */
package com.yandex.passport.internal.ui.domik

import android.os.Bundle
import androidx.core.os.bundleOf
import com.yandex.passport.internal.properties.LoginProperties
import com.yandex.passport.internal.ui.bind_phone.BindPhoneTrack
import com.yandex.passport.internal.ui.bind_phone.phone_number.BindPhoneNumberFragment
import java.util.concurrent.Callable

internal class BindPhoneFragmentCallable(
    val loginProperties: LoginProperties,
    val domikResult: DomikResult,
    val isAccountLinking: Boolean
) : Callable<BindPhoneNumberFragment> {
    override fun call(): BindPhoneNumberFragment {
        val track =
            BindPhoneTrack(loginProperties, null, null, domikResult, isAccountLinking)
        val fragment = BindPhoneNumberFragment()
        val bundle = Bundle()
        // The one-entry bundle from bundleOf is copied into a new Bundle, so the arguments hold
        // only the track.
        bundle.putAll(bundleOf(Pair("track", track)))
        fragment.arguments = bundle
        return fragment
    }

}
