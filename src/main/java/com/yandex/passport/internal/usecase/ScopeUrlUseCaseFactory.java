package com.yandex.passport.internal.usecase;

import com.yandex.passport.common.coroutine.CoroutineDispatchers;
import com.yandex.passport.common.ui.lang.LanguageProvider;
import com.yandex.passport.internal.core.tokens.TokenDropper;
import com.yandex.passport.internal.network.UrlProvider;

/**
 * Builds AuthorizationUrlUseCase instances; one of its five providers supplies a
 * GetAuthorizationUrlUseCase.
 */
public final class ScopeUrlUseCaseFactory implements s4.a_2 {
    public final s4.a_2<GetAuthorizationUrlUseCase> authorizationUrlUseCase;
    public final s4.a_2<CoroutineDispatchers> coroutineDispatchers;
    public final s4.a_2<UrlProvider> networkClient;
    public final s4.a_2<TokenDropper> tokensStorage;
    public final s4.a_2<LanguageProvider> uiLanguage;

    public ScopeUrlUseCaseFactory(s4.a_2<CoroutineDispatchers> coroutineDispatchers, s4.a_2<GetAuthorizationUrlUseCase> authorizationUrlUseCase, s4.a_2<LanguageProvider> uiLanguage, s4.a_2<UrlProvider> networkClient, s4.a_2<TokenDropper> tokensStorage) {
        this.coroutineDispatchers = coroutineDispatchers;
        this.authorizationUrlUseCase = authorizationUrlUseCase;
        this.uiLanguage = uiLanguage;
        this.networkClient = networkClient;
        this.tokensStorage = tokensStorage;
    }

    @Override
    public final Object get() {
        // Creates a new instance per call. Arguments are positional, so keep the
        // AuthorizationUrlUseCase constructor order and match by provider type, not field name.
        return new AuthorizationUrlUseCase(this.coroutineDispatchers.get(), this.authorizationUrlUseCase.get(), this.uiLanguage.get(), this.networkClient.get(), this.tokensStorage.get());
    }
}
