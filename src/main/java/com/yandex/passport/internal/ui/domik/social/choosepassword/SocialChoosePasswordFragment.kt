/*
 * Sends the typed password and the login saved earlier in the track to the social login
 * interaction. Here the password fills the argument where the choose-login screen passes the
 * social code.
 */
package com.yandex.passport.internal.ui.domik.social.choosepassword

import com.yandex.passport.internal.di.component.PassportProcessGlobalComponent
import com.yandex.passport.internal.ui.base.BaseViewModel
import com.yandex.passport.internal.ui.domik.choosepassword.BaseChoosePasswordFragment
import com.yandex.passport.internal.ui.domik.social.SocialRegTrack

/**
 * Fragment contains inputting password on social reg flow
 */
internal class SocialChoosePasswordFragment : BaseChoosePasswordFragment<SocialChoosePasswordViewModel, SocialRegTrack>() {

    override fun createViewModel(component: PassportProcessGlobalComponent): BaseViewModel =
        domikComponent().newSocialRegChoosePasswordViewModel()

    override fun getScreenId(): Int = 21

    override fun submitPassword(password: String) {
        // Copying the property into a local val lets the cast below smart-cast it, so track.login
        // is read without a second cast.
        val track = track
        (viewModel as SocialChoosePasswordViewModel)
            .passwordInteraction.startSocialLogin(
                track as SocialRegTrack,
                track.login,
                password
            )
    }

    companion object {
        @JvmField
        val TAG: String = SocialChoosePasswordFragment::class.java.canonicalName!!
    }

}
