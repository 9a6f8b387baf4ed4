package com.yandex.passport.internal.ui.domik

import com.yandex.passport.internal.ui.domik.base.BaseDomikFragment
import com.yandex.passport.internal.ui.domik.litereg.sms.LiteRegSmsFragmentFactory
import java.util.concurrent.Callable

/** Builds the one-time password (TOTP) screen for [track], whose password needs a second factor. */
class TotpArgs(private val track: AuthTrack) : Callable<Any> {
    override fun call(): Any = BaseDomikFragment.newInstance(track, LiteRegSmsFragmentFactory(2))
}
