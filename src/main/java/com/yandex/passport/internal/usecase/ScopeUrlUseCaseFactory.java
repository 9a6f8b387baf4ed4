/*
 * Creates an AuthorizationUrlUseCase on every get call from five injected providers. One of them
 * supplies a GetAuthorizationUrlUseCase, so one use case is built on top of another. Nothing is
 * cached; each call queries all five providers.
 */
package com.yandex.passport.internal.usecase;

import com.yandex.passport.common.coroutine.CoroutineDispatchers;
import com.yandex.passport.common.ui.lang.LanguageProvider;
import com.yandex.passport.internal.core.tokens.TokenDropper;
import com.yandex.passport.internal.network.UrlProvider;

public final class ScopeUrlUseCaseFactory implements javax.inject.Provider {
    public final javax.inject.Provider<GetAuthorizationUrlUseCase> authorizationUrlUseCase;
    public final javax.inject.Provider<CoroutineDispatchers> coroutineDispatchers;
    public final javax.inject.Provider<UrlProvider> networkClient;
    public final javax.inject.Provider<TokenDropper> tokensStorage;
    public final javax.inject.Provider<LanguageProvider> uiLanguage;

    /**
     * Parameters arrive in the order dispatchers, authorization URL use case, language, URL
     * provider, token dropper; the fields are listed alphabetically instead.
     */
    public ScopeUrlUseCaseFactory(javax.inject.Provider<CoroutineDispatchers> coroutineDispatchers, javax.inject.Provider<GetAuthorizationUrlUseCase> authorizationUrlUseCase, javax.inject.Provider<LanguageProvider> uiLanguage, javax.inject.Provider<UrlProvider> networkClient, javax.inject.Provider<TokenDropper> tokensStorage) {
        this.coroutineDispatchers = coroutineDispatchers;
        this.authorizationUrlUseCase = authorizationUrlUseCase;
        this.uiLanguage = uiLanguage;
        this.networkClient = networkClient;
        this.tokensStorage = tokensStorage;
    }

    @Override
    public final Object get() {
        // Arguments keep the constructor parameter order, and the AuthorizationUrlUseCase
        // constructor takes them by position.
        return new AuthorizationUrlUseCase(this.coroutineDispatchers.get(), this.authorizationUrlUseCase.get(), this.uiLanguage.get(), this.networkClient.get(), this.tokensStorage.get());
    }
}
