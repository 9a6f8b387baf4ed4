package com.yandex.passport.internal.ui.domik.social

import com.yandex.passport.internal.ui.base.NavigationAction
import com.yandex.passport.internal.ui.domik.CommonViewModel
import com.yandex.passport.internal.ui.domik.DomikRouter
import com.yandex.passport.internal.ui.domik.base.BaseDomikFragment
import com.yandex.passport.internal.ui.domik.captcha.CaptchaFragmentFactory
import com.yandex.passport.internal.ui.domik.identifier.PasswordScreenFactory
import com.yandex.passport.internal.ui.domik.social.chooselogin.SocialChooseLoginFragment
import com.yandex.passport.internal.ui.domik.social.password_creation.SocialPasswordCreationFragment
import com.yandex.passport.internal.ui.domik.social.username.SocialUsernameFragment
import com.yandex.passport.internal.ui.domik.sms.neophonishauth.NeophonishAuthFragmentFactory
import java.util.concurrent.Callable

/**
 * Navigation of a social registration (completing an account made by a social login) after its
 * phone step: names first, then the login and password. A phone-only account being completed
 * ("complete_neophonish") gets login and password on one screen; a social one picks the login
 * first and the password on the next screen (SocialChooseLoginFragment does that step).
 */
class SocialRegRouter(
    @JvmField val viewModel: CommonViewModel,
    @JvmField val domikRouter: DomikRouter,
) {

    /** The activity's shared view model, under the name some screens use. */
    val host: CommonViewModel get() = viewModel

    /** Shows the next step [track] still lacks; [reverse] keeps the current screen in the back stack. */
    fun routeTo(track: SocialRegTrack, reverse: Boolean) {
        val action = when {
            track.firstName == null || track.lastName == null ->
                NavigationAction(
                    screen(track, NeophonishAuthFragmentFactory(1)),
                    SocialUsernameFragment.TAG,
                    reverse
                )
            track.state == STATE_COMPLETE_NEOPHONISH ->
                NavigationAction(
                    screen(track, PasswordScreenFactory(2)),
                    SocialPasswordCreationFragment.TAG,
                    reverse
                )
            else ->
                NavigationAction(
                    screen(track, CaptchaFragmentFactory(1)),
                    SocialChooseLoginFragment.TAG,
                    reverse
                )
        }
        viewModel.navigation.postValue(action)
    }

    /** The phone of [track] is confirmed (by a code, or already before): go on with the next step. */
    fun confirmPhone(track: SocialRegTrack, reverse: Boolean) = routeTo(track, reverse)

    private fun screen(track: SocialRegTrack, factory: Callable<*>): Callable<Any> =
        Callable { BaseDomikFragment.newInstance(track, factory) }

    companion object {
        const val STATE_COMPLETE_SOCIAL = "complete_social"
        const val STATE_COMPLETE_NEOPHONISH = "complete_neophonish"
    }
}
