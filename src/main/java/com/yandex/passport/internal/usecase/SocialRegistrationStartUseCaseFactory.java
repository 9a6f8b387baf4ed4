package com.yandex.passport.internal.usecase;

import com.yandex.passport.common.coroutine.CoroutineDispatchers;
import com.yandex.passport.internal.ContextUtils;
import com.yandex.passport.internal.network.backend.requests.LoginSuggestionsRequest;
import com.yandex.passport.internal.network.backend.requests.SocialRegistrationStartRequest;
import com.yandex.passport.internal.network.client.ClientChooser;
import com.yandex.passport.internal.ui.AuthErrorMapper;
import com.yandex.passport.internal.ui.AuthErrorMapperDefaults;

/**
 * Builds SocialRegistrationStartUseCase instances. Seven providers are injected, but the error
 * mapper is fixed to AuthErrorMapperDefaults.Default and cannot be replaced through the
 * constructor.
 */
public final class SocialRegistrationStartUseCaseFactory implements s4.a_2 {
    public final s4.a_2<AuthErrorMapper> uiComponent = AuthErrorMapperDefaults.Default.INSTANCE;
    public final s4.a_2<CoroutineDispatchers> coroutineDispatchers;
    public final s4.a_2<ContextUtils> environment;
    public final s4.a_2<CountrySuggestionUseCase> networkClient;
    public final s4.a_2<FetchSuggestedLanguageUseCase> requestDelegate;
    public final s4.a_2<SocialRegistrationStartRequest> requestProvider;
    public final s4.a_2<LoginSuggestionsRequest> stateProvider;
    public final s4.a_2<ClientChooser> useCaseProvider;

    public SocialRegistrationStartUseCaseFactory(s4.a_2<CoroutineDispatchers> coroutineDispatchers, s4.a_2<ClientChooser> useCaseProvider, s4.a_2<ContextUtils> environment, s4.a_2<FetchSuggestedLanguageUseCase> requestDelegate, s4.a_2<CountrySuggestionUseCase> networkClient, s4.a_2<LoginSuggestionsRequest> stateProvider, s4.a_2<SocialRegistrationStartRequest> requestProvider) {
        this.coroutineDispatchers = coroutineDispatchers;
        this.useCaseProvider = useCaseProvider;
        this.environment = environment;
        this.requestDelegate = requestDelegate;
        this.networkClient = networkClient;
        this.stateProvider = stateProvider;
        this.requestProvider = requestProvider;
    }

    @Override
    public final Object get() {
        // Creates a new instance per call. The fixed error mapper goes third, between
        // useCaseProvider and environment, so this argument order differs from the constructor's
        // parameter order. Keep the target constructor's order when editing either.
        return new SocialRegistrationStartUseCase(this.coroutineDispatchers.get(), this.useCaseProvider.get(), this.uiComponent.get(), this.environment.get(), this.requestDelegate.get(), this.networkClient.get(), this.stateProvider.get(), this.requestProvider.get());
    }
}
