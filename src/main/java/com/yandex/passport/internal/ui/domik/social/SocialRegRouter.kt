package com.yandex.passport.internal.ui.domik.social

import com.yandex.passport.internal.ui.base.NavigationAction
import com.yandex.passport.internal.ui.domik.CommonViewModel
import com.yandex.passport.internal.ui.domik.DomikRouter
import com.yandex.passport.internal.ui.domik.base.BaseDomikFragment
import com.yandex.passport.internal.ui.domik.sms.neophonishauth.NeophonishAuthFragmentFactory

/**
 * Navigation of the social registration (completing an account made by a social login): after
 * the start and the phone confirmation the user gives the names, then login and password; the
 * flow ends through [domikRouter].
 */
class SocialRegRouter(
    @JvmField val viewModel: CommonViewModel,
    @JvmField val domikRouter: DomikRouter,
) {

    /** The activity's shared view model, under the name the start screen uses. */
    val host: CommonViewModel get() = viewModel

    /**
     * Goes on to the names step of [track]. With [reverse] the step replaces the one before it in
     * the back stack (the SMS dialog, the start screen), so Back does not return there.
     */
    fun routeTo(track: SocialRegTrack, reverse: Boolean) {
        viewModel.navigation.postValue(
            NavigationAction(
                { BaseDomikFragment.newInstance(track, NeophonishAuthFragmentFactory(1)) },
                USERNAME_TAG,
                !reverse
            )
        )
    }

    /** The phone of [track] needed no code (it was confirmed already): the names step follows. */
    fun confirmPhone(track: SocialRegTrack, reverse: Boolean) = routeTo(track, reverse)

    companion object {
        const val USERNAME_TAG = "com.yandex.passport.internal.ui.domik.social.username.SocialUsernameFragment"
    }
}
