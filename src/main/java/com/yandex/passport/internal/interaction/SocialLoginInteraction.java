/*
 * Runs social-account login for a registration track. startSocialLogin posts true to loadingState,
 * then builds a SocialAuthCompletionRunnable from this interaction, the track and the two strings.
 * It starts that runnable through LegacyRx and keeps its subscription in callbacks. The listener
 * interface receives either the track with its result or an exception.
 */
package com.yandex.passport.internal.interaction;

import com.yandex.passport.internal.account.LoginController;
import com.yandex.passport.internal.network.client.ClientChooser;
import com.yandex.passport.internal.ui.domik.DomikResultImpl;
import com.yandex.passport.internal.ui.domik.social.SocialRegTrack;
import com.yandex.passport.internal.usecase.FetchSuggestedLanguageUseCase;
import com.yandex.passport.legacy.lx.LegacyRx;
import com.yandex.passport.legacy.lx.LegacySubscription;

public final class SocialLoginInteraction extends BaseInteraction {

    public final LoginController account;
    public final ClientChooser client;
    public final SocialLoginListener listener;
    public final FetchSuggestedLanguageUseCase useCase;

    public interface SocialLoginListener {
        void onSuccess(SocialRegTrack socialRegTrack, DomikResultImpl domikResult);
        void onError(Exception exception);
    }


    public SocialLoginInteraction(LoginController account, ClientChooser client, SocialLoginListener listener, FetchSuggestedLanguageUseCase useCase) {
        this.account = account;
        this.client  = client;
        this.listener = listener;
        this.useCase = useCase;
    }

    public final void startSocialLogin(SocialRegTrack track, String terminationMessage, String mySecret) {
        Boolean start = true;
        this.loadingState.postValue(start);

        // The strings are passed as mySecret then terminationMessage, the reverse of their order
        // in this method's parameters.
        SocialAuthCompletionRunnable makeLoginRunnable = new SocialAuthCompletionRunnable(this, track, mySecret, terminationMessage);
        LegacySubscription subscriber = LegacyRx.create(makeLoginRunnable);

        this.addCallback(subscriber);
    }
}
