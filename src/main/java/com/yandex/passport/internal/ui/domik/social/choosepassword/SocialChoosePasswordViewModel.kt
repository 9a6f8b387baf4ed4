/*
 * Backs the social registration password screen with one social login interaction, registered
 * through bindInteraction. Its private listener reports regSuccess and moves to the next step, or
 * maps a failure into this view model's errors. It matches the choose-login view model with two
 * differences: it has no login validation interaction, and it reaches the Domik router through
 * socialRegRouter.domikRouter instead of getting a DomikRouter directly.
 */
package com.yandex.passport.internal.ui.domik.social.choosepassword

import com.yandex.passport.internal.account.LoginController
import com.yandex.passport.internal.analytics.DomikStatefulReporter
import com.yandex.passport.internal.interaction.SocialLoginInteraction
import com.yandex.passport.internal.network.client.ClientChooser
import com.yandex.passport.internal.ui.domik.DomikResultImpl
import com.yandex.passport.internal.ui.domik.base.BaseDomikViewModel
import com.yandex.passport.internal.ui.domik.social.SocialRegRouter
import com.yandex.passport.internal.ui.domik.social.SocialRegTrack
import com.yandex.passport.internal.usecase.FetchSuggestedLanguageUseCase

internal class SocialChoosePasswordViewModel(
    loginController: LoginController,
    clientChooser: ClientChooser,
    socialRegRouter: SocialRegRouter,
    statefulReporter: DomikStatefulReporter,
    suggestedLanguageUseCase: FetchSuggestedLanguageUseCase
) : BaseDomikViewModel() {


    /**
     * Performs social login with the chosen password.
     */
    val passwordInteraction = bindInteraction(
        SocialLoginInteraction(
            loginController,
            clientChooser,
            ChoosePasswordCallback(statefulReporter, socialRegRouter, this),
            suggestedLanguageUseCase
        )
    )

    private class ChoosePasswordCallback(
        private val statefulReporter: DomikStatefulReporter,
        private val socialRegRouter: SocialRegRouter,
        private val viewModel: SocialChoosePasswordViewModel
    ) : SocialLoginInteraction.SocialLoginListener {

        override fun onSuccess(track: SocialRegTrack, result: DomikResultImpl) {
            statefulReporter.reportMessage(DomikStatefulReporter.Message.regSuccess)
            // Forwards the track and result from the interaction unchanged, with the same true
            // flag the choose-login flow passes.
            socialRegRouter.domikRouter.moveToNextStep(track, result, true)
        }

        override fun onError(exception: Exception) {
            viewModel.errors.postValue(viewModel.errorMapper.map(exception))
        }
    }
}
