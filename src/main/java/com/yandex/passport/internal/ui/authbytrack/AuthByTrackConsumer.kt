package com.yandex.passport.internal.ui.authbytrack

import com.yandex.passport.internal.ui.UiError
import com.yandex.passport.internal.ui.domik.AuthTrack
import com.yandex.passport.internal.ui.domik.lite.LiteRegistrationFragment
import com.yandex.passport.internal.ui.util.Consumer

/**
 * A track handed to a screen by its view model. Kind 2: the lite registration screen gets the track of
 * an account the backend offers to restore instead; this screen registers no such account, so it
 * shows the not-found error for the entered login.
 */
class AuthByTrackConsumer(val kind: Int, val target: Any) : Consumer<AuthTrack> {

    override fun accept(value: AuthTrack) {
        when (kind) {
            2 -> (target as LiteRegistrationFragment).showError(UiError("fake.account.not_found.login", 0))
        }
    }
}
