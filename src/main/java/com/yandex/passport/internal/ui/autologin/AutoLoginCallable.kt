package com.yandex.passport.internal.ui.autologin

import com.yandex.passport.internal.ui.domik.AuthTrack
import com.yandex.passport.internal.ui.domik.captcha.CaptchaFragment
import java.util.concurrent.Callable

/**
 * Builds the screen a navigation opens, chosen by [kind]; kind 1 is the captcha screen for
 * [track] with the captcha image at [url].
 */
class AutoLoginCallable(
    val track: AuthTrack,
    val kind: Int,
    val url: String,
) : Callable<Any?> {

    override fun call(): Any? = when (kind) {
        1 -> CaptchaFragment.newInstance(track, url)
        else -> throw IllegalStateException("Unknown screen kind $kind")
    }
}
