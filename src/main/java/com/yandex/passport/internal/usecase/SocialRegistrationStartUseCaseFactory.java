/*
 * Produces a new SocialRegistrationStartUseCase on each get call. get reads each provider once per
 * call and passes the results by position. The fixed error mapper goes third, between the client
 * chooser and the context utilities.
 */
package com.yandex.passport.internal.usecase;

import com.yandex.passport.common.coroutine.CoroutineDispatchers;
import com.yandex.passport.internal.ContextUtils;
import com.yandex.passport.internal.network.backend.requests.LoginSuggestionsRequest;
import com.yandex.passport.internal.network.backend.requests.SocialRegistrationStartRequest;
import com.yandex.passport.internal.network.client.ClientChooser;
import com.yandex.passport.internal.ui.AuthErrorMapper;

/**
 * Builds SocialRegistrationStartUseCase instances. Seven providers are injected, but the error
 * mapper is always a new AuthErrorMapper and cannot be replaced through the
 * constructor.
 */
public final class SocialRegistrationStartUseCaseFactory implements javax.inject.Provider {
    /**
     * This is a method reference to the constructor, so each get call produces a new mapper and no
     * mapper is shared between use cases.
     */
    public final javax.inject.Provider<AuthErrorMapper> uiComponent = AuthErrorMapper::new;
    public final javax.inject.Provider<CoroutineDispatchers> coroutineDispatchers;
    public final javax.inject.Provider<ContextUtils> environment;
    public final javax.inject.Provider<CountrySuggestionUseCase> networkClient;
    public final javax.inject.Provider<FetchSuggestedLanguageUseCase> requestDelegate;
    public final javax.inject.Provider<SocialRegistrationStartRequest> requestProvider;
    public final javax.inject.Provider<LoginSuggestionsRequest> stateProvider;
    public final javax.inject.Provider<ClientChooser> useCaseProvider;

    /**
     * Parameter order differs from both the field order and the argument order in get, where the
     * mapper is inserted. Keep get in step when changing this.
     */
    public SocialRegistrationStartUseCaseFactory(javax.inject.Provider<CoroutineDispatchers> coroutineDispatchers, javax.inject.Provider<ClientChooser> useCaseProvider, javax.inject.Provider<ContextUtils> environment, javax.inject.Provider<FetchSuggestedLanguageUseCase> requestDelegate, javax.inject.Provider<CountrySuggestionUseCase> networkClient, javax.inject.Provider<LoginSuggestionsRequest> stateProvider, javax.inject.Provider<SocialRegistrationStartRequest> requestProvider) {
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
        // Argument order: dispatchers, client chooser, error mapper, context utilities, language
        // use case, country use case, login suggestions request, registration start request. It
        // must line up with the use case constructor.
        return new SocialRegistrationStartUseCase(this.coroutineDispatchers.get(), this.useCaseProvider.get(), this.uiComponent.get(), this.environment.get(), this.requestDelegate.get(), this.networkClient.get(), this.stateProvider.get(), this.requestProvider.get());
    }
}
