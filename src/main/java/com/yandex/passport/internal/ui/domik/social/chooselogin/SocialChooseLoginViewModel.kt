/*
 * Gives the social choose-login screen two interactions, each registered through bindInteraction:
 * one checks a typed login, the other finishes social login once a login is chosen. The base
 * fragment reaches the checker through the interaction property its InteractionProvider contract
 * needs. SocialChooseLoginFragment calls loginInteraction directly. The result of social login
 * comes back through a private listener. On success it reports and moves the Domik router on; on
 * failure it turns the exception into an error on this view model.
 */
package com.yandex.passport.internal.ui.domik.social.chooselogin

import com.yandex.passport.internal.account.LoginController
import com.yandex.passport.internal.analytics.DomikStatefulReporter
import com.yandex.passport.internal.interaction.LoginValidationInteraction
import com.yandex.passport.internal.interaction.SocialLoginInteraction
import com.yandex.passport.internal.network.backend.requests.LoginValidationRequest
import com.yandex.passport.internal.network.client.ClientChooser
import com.yandex.passport.internal.ui.domik.DomikResultImpl
import com.yandex.passport.internal.ui.domik.DomikRouter
import com.yandex.passport.internal.ui.domik.base.BaseDomikViewModel
import com.yandex.passport.internal.ui.domik.chooselogin.BaseChooseLoginFragment
import com.yandex.passport.internal.ui.domik.social.SocialRegTrack
import com.yandex.passport.internal.usecase.FetchSuggestedLanguageUseCase

internal class SocialChooseLoginViewModel(
    loginController: LoginController,
    clientChooser: ClientChooser,
    domikRouter: DomikRouter,
    statefulReporter: DomikStatefulReporter,
    suggestedLanguageUseCase: FetchSuggestedLanguageUseCase,
    loginValidationRequest: LoginValidationRequest
) : BaseDomikViewModel(), BaseChooseLoginFragment.InteractionProvider {


    /**
     * Performs social login with the chosen login.
     */
    val loginInteraction: SocialLoginInteraction = bindInteraction(
        SocialLoginInteraction(
            loginController, clientChooser,
            ChooseLoginCallback(statefulReporter, domikRouter, viewModel = this),
            suggestedLanguageUseCase
        )
    )

    /**
     * Validates login.
     */
    private val loginValidationInteraction: LoginValidationInteraction = bindInteraction(
        LoginValidationInteraction(loginValidationRequest)
    )

    /**
     * Exposes the private validation interaction under the name that
     * BaseChooseLoginFragment.InteractionProvider requires.
     */
    override val interaction: LoginValidationInteraction
        get() = loginValidationInteraction

    /**
     * Gets this view model while the view model is still being built, but reads its errors and
     * errorMapper only later, when onError fires.
     */
    private class ChooseLoginCallback(
        private val statefulReporter: DomikStatefulReporter,
        private val domikRouter: DomikRouter,
        private val viewModel: SocialChooseLoginViewModel
    ) : SocialLoginInteraction.SocialLoginListener {

        override fun onSuccess(track: SocialRegTrack, result: DomikResultImpl) {
            statefulReporter.reportMessage(DomikStatefulReporter.Message.regSuccess)
            // Reports regSuccess first, then hands the interaction's track and result unchanged to
            // the Domik router.
            domikRouter.moveToNextStep(track, result, true)
        }

        /**
         * The exception goes through errorMapper before it is posted, so whatever observes errors
         * gets the mapped form, not the raw exception.
         */
        override fun onError(exception: Exception) {
            viewModel.errors.postValue(viewModel.errorMapper.map(exception))
        }
    }
}
