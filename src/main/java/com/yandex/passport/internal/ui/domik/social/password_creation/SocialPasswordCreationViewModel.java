/*
 * Wires two interactions for the social registration login step. The login-validation interaction
 * is exposed to BaseLoginFragment through interaction(). The social login interaction has a
 * listener that turns failures into mapped errors and turns a success into the end of social
 * registration. Both interactions are created and bound in the constructor before being stored in
 * final fields. The fragment then starts the social login directly through the public field. The
 * reporter and router used on success are captured from the constructor arguments rather than
 * stored as fields.
 */
package com.yandex.passport.internal.ui.domik.social.password_creation;

import com.yandex.passport.internal.account.LoginController;
import com.yandex.passport.internal.analytics.DomikStatefulReporter;
import com.yandex.passport.internal.interaction.LoginValidationInteraction;
import com.yandex.passport.internal.interaction.SocialLoginInteraction;
import com.yandex.passport.internal.network.backend.requests.LoginValidationRequest;
import com.yandex.passport.internal.network.client.ClientChooser;
import com.yandex.passport.internal.ui.domik.DomikResultImpl;
import com.yandex.passport.internal.ui.domik.DomikRouter;
import com.yandex.passport.internal.ui.domik.base.BaseDomikViewModel;
import com.yandex.passport.internal.ui.domik.common.BaseLoginFragment;
import com.yandex.passport.internal.ui.domik.social.SocialRegRouter;
import com.yandex.passport.internal.ui.domik.social.SocialRegTrack;
import com.yandex.passport.internal.usecase.FetchSuggestedLanguageUseCase;

public final class SocialPasswordCreationViewModel
        extends BaseDomikViewModel
        implements BaseLoginFragment.InteractionProvider {
    public final LoginValidationInteraction registrationInteraction;
    public final SocialLoginInteraction socialRegistrationInteraction;

    public SocialPasswordCreationViewModel(ClientChooser clientChooser, final LoginController loginController, final SocialRegRouter socialRegRouter, final DomikStatefulReporter statefulReporter, FetchSuggestedLanguageUseCase fetchSuggestedLanguageUseCase, LoginValidationRequest loginValidationRequest) {
        LoginValidationInteraction loginValidationInteraction = new LoginValidationInteraction(loginValidationRequest);
        // Each interaction is bound before it is assigned. Both fields are set exactly once, here
        // in the constructor.
        bindInteraction(loginValidationInteraction);
        this.registrationInteraction = loginValidationInteraction;
        // The listener must exist before the SocialLoginInteraction is built, because the
        // interaction takes it as a constructor argument.
        SocialLoginInteraction.SocialLoginListener socialLoginListener = new SocialLoginInteraction.SocialLoginListener() {
            @Override // com.yandex.passport.internal.interaction.SocialLoginInteraction.SocialLoginListener
            public final void onError(Exception exc) {
                SocialPasswordCreationViewModel socialPasswordCreationViewModel = SocialPasswordCreationViewModel.this;
                // The exception is mapped through this view model's error mapper, and the mapped
                // value is posted to its errors holder. No reporting or routing happens on
                // failure.
                socialPasswordCreationViewModel.getErrors().postValue(socialPasswordCreationViewModel.getErrorMapper().map(exc));
            }

            @Override // com.yandex.passport.internal.interaction.SocialLoginInteraction.SocialLoginListener
            public final void onSuccess(SocialRegTrack socialRegTrack, DomikResultImpl domikResult2) {
                // On success, regSuccess is logged first. Registration is then finished through
                // the DomikRouter held by the social registration router, using the track and
                // result supplied by the interaction.
                statefulReporter.reportMessage(DomikStatefulReporter.Message.regSuccess);
                DomikRouter domikRouter = socialRegRouter.domikRouter;
                domikRouter.finishSocialRegistration(socialRegTrack, domikResult2, true);
            }
        };
        SocialLoginInteraction socialLoginInteraction = new SocialLoginInteraction(loginController, clientChooser, socialLoginListener, fetchSuggestedLanguageUseCase);
        bindInteraction(socialLoginInteraction);
        this.socialRegistrationInteraction = socialLoginInteraction;
    }

    @Override // com.yandex.passport.internal.ui.domik.common.BaseLoginFragment.InteractionProvider
    public final LoginValidationInteraction interaction() {
        return this.registrationInteraction;
    }
}
