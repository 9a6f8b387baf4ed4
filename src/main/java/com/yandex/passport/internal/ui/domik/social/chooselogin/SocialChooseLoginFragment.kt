/*
 * Sends the login chosen in social registration down one of two paths. If the track holds a social
 * token, the view model's social login interaction runs at once with the login and the track's
 * social code. Otherwise the social registration router opens the password screen, and that screen
 * gets the track with the login already stored in it.
 */
package com.yandex.passport.internal.ui.domik.social.chooselogin

import com.yandex.passport.internal.analytics.DomikStatefulReporter

import com.yandex.passport.internal.di.component.PassportProcessGlobalComponent
import com.yandex.passport.internal.ui.base.BaseViewModel
import com.yandex.passport.internal.ui.base.NavigationAction
import com.yandex.passport.internal.ui.domik.base.BaseDomikFragment
import com.yandex.passport.internal.ui.domik.chooselogin.BaseChooseLoginFragment
import com.yandex.passport.internal.ui.domik.lite.LiteFragmentFactory
import com.yandex.passport.internal.ui.domik.social.SocialRegTrack
import com.yandex.passport.internal.ui.domik.social.choosepassword.SocialChoosePasswordFragment

internal class SocialChooseLoginFragment : BaseChooseLoginFragment<SocialChooseLoginViewModel, SocialRegTrack>() {

    override fun createViewModel(component: PassportProcessGlobalComponent): BaseViewModel =
        domikComponent().newSocialRegChooseLoginViewModel()

    override fun getScreenId(): Int = 20

    /**
     * Both branches store the login in the track with withLogin, so whatever runs next can read it
     * from the track.
     */
    override fun submitLogin(login: String) {
        val socialRegTrack: SocialRegTrack = track as SocialRegTrack
        if (socialRegTrack.socialToken != null) {
            val track: SocialRegTrack = socialRegTrack.withLogin(login)
            (viewModel as SocialChooseLoginViewModel).loginInteraction.startSocialLogin(
                track,
                login,
                socialRegTrack.socialCode()
            )
        } else {
            statefulReporter.reportMessage(DomikStatefulReporter.Message.password)
            // The password fragment is built inside a lambda from the track that carries the
            // login, and the action is tagged with SocialChoosePasswordFragment.TAG.
            domikComponent().socialRegRouter.viewModel.navigation.setValue(
                NavigationAction(
                    { BaseDomikFragment.newInstance(socialRegTrack.withLogin(login), LiteFragmentFactory(2)) },
                    SocialChoosePasswordFragment.TAG,
                    true
                )
            )
        }
    }

    companion object {
        @JvmField
        val TAG: String = SocialChooseLoginFragment::class.java.canonicalName!!
    }

}
