package com.yandex.passport.internal.ui.domik.social

import com.yandex.passport.internal.ui.base.NavigationAction
import com.yandex.passport.internal.ui.domik.CommonViewModel
import com.yandex.passport.internal.ui.domik.DomikRouter
import com.yandex.passport.internal.ui.domik.base.BaseDomikFragment
import com.yandex.passport.internal.ui.domik.captcha.CaptchaFragmentFactory
import com.yandex.passport.internal.ui.domik.identifier.PasswordScreenFactory
import com.yandex.passport.internal.ui.domik.social.chooselogin.SocialChooseLoginFragment
import com.yandex.passport.internal.ui.domik.social.password_creation.SocialPasswordCreationFragment
import com.yandex.passport.internal.ui.domik.sms.neophonishauth.NeophonishAuthFragmentFactory
import java.util.concurrent.Callable

/**
 * Navigation of the social registration (completing an account made by a social login): after
 * the start and the phone confirmation the user gives the names, then login and password; the
 * flow ends through [domikRouter]. A phone-only account being completed ("complete_neophonish")
 * gets login and password on one screen; a social one picks the login first and the password on
 * the next screen (SocialChooseLoginFragment does that step).
 */
class SocialRegRouter(
    @JvmField val viewModel: CommonViewModel,
    @JvmField val domikRouter: DomikRouter,
) {

    /** The activity's shared view model, under the name the start screen uses. */
    val host: CommonViewModel get() = viewModel

    /**
     * Shows the next step [track] still lacks. With [reverse] the step replaces the one before it
     * in the back stack (the SMS dialog, the start screen), so Back does not return there.
     */
    fun routeTo(track: SocialRegTrack, reverse: Boolean) {
        val action = when {
            track.firstName == null || track.lastName == null ->
                NavigationAction(screen(track, NeophonishAuthFragmentFactory(1)), USERNAME_TAG, !reverse)
            track.state == STATE_COMPLETE_NEOPHONISH ->
                NavigationAction(screen(track, PasswordScreenFactory(2)), SocialPasswordCreationFragment.TAG, !reverse)
            else ->
                NavigationAction(screen(track, CaptchaFragmentFactory(1)), SocialChooseLoginFragment.TAG, !reverse)
        }
        viewModel.navigation.postValue(action)
    }

    /** The phone of [track] needed no code (it was confirmed already): the next step follows. */
    fun confirmPhone(track: SocialRegTrack, reverse: Boolean) = routeTo(track, reverse)

    private fun screen(track: SocialRegTrack, factory: Callable<*>): Callable<Any> =
        Callable { BaseDomikFragment.newInstance(track, factory) }

    companion object {
        const val USERNAME_TAG = "com.yandex.passport.internal.ui.domik.social.username.SocialUsernameFragment"
        const val STATE_COMPLETE_SOCIAL = "complete_social"
        const val STATE_COMPLETE_NEOPHONISH = "complete_neophonish"
    }
}
