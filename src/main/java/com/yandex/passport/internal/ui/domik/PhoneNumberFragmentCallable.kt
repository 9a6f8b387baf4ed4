/*
 * Picks which phone-number screen to build from kind. With 0 it builds the registration screen for
 * a RegTrack; with any other value it builds the lite screen for a LiteTrack.
 */
package com.yandex.passport.internal.ui.domik

import com.yandex.passport.internal.ui.domik.base.BaseDomikFragment
import com.yandex.passport.internal.ui.domik.lite.LitePhoneFragmentFactory
import com.yandex.passport.internal.ui.domik.phone_number.PhoneNumberFragmentFactory
import java.util.concurrent.Callable

class PhoneNumberFragmentCallable(
    val track: LoginSession,
    val kind: Int
) : Callable<BaseDomikFragment<*, *>> {
    override fun call(): BaseDomikFragment<*, *> {
        return when (kind) {
            // The cast only holds if track is a RegTrack; otherwise call() throws
            // ClassCastException.
            0 -> BaseDomikFragment.newFragment(track as RegTrack, PhoneNumberFragmentFactory())
            else -> BaseDomikFragment.newFragment(track as LiteTrack, LitePhoneFragmentFactory(1))
        }
    }

}
