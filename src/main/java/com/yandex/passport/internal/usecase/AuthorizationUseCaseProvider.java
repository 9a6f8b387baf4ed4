/*
 * Supplies PhoneNumberUseCase instances for injection: five providers are stored, and each get()
 * draws one value from every provider plus a fresh AuthErrorMapper to build a new use case.
 */
package com.yandex.passport.internal.usecase;

import com.yandex.passport.common.coroutine.CoroutineDispatchers;
import com.yandex.passport.internal.account.LoginController;
import com.yandex.passport.internal.network.backend.requests.PhoneRequest;
import com.yandex.passport.internal.ui.AuthErrorMapper;

public final class AuthorizationUseCaseProvider implements javax.inject.Provider {

    /**
     * The parameters are raw, so each must yield the type of the field it is stored in, or get()
     * fails with a ClassCastException when it passes the value on.
     */
    public AuthorizationUseCaseProvider(
            javax.inject.Provider loginControllerProvider,
            javax.inject.Provider sendSmsUseCaseProvider,
            javax.inject.Provider coroutineDispatchersProvider,
            javax.inject.Provider suggestedLanguageUseCaseProvider,
            javax.inject.Provider phoneRequestProvider
            ) {
        accountProvider = loginControllerProvider;
        // The error mapper is always a new AuthErrorMapper, so only five providers are passed
        // in.
        uiProvider = AuthErrorMapper::new;
        // The SMS-code source is stored as repositoryProvider and the language source as
        // localeProvider, and they fill the third and fifth constructor arguments.
        repositoryProvider = sendSmsUseCaseProvider;
        coroutineProvider = coroutineDispatchersProvider;
        localeProvider = suggestedLanguageUseCaseProvider;
        requestProvider = phoneRequestProvider;
    }

    public final javax.inject.Provider<LoginController> accountProvider;
    public final javax.inject.Provider<AuthErrorMapper> uiProvider;
    public final javax.inject.Provider<SendSmsCodeUseCase> repositoryProvider;
    public final javax.inject.Provider<CoroutineDispatchers> coroutineProvider;
    public final javax.inject.Provider<FetchSuggestedLanguageUseCase> localeProvider;
    public final javax.inject.Provider<PhoneRequest> requestProvider;


    @Override
    public final Object get() {
        // Nothing is cached: every call builds a separate use case, so any sharing of dependencies
        // comes from the injected providers.
        return new PhoneNumberUseCase(
                accountProvider.get(),
                uiProvider.get(),
                repositoryProvider.get(),
                coroutineProvider.get(),
                localeProvider.get(),
                requestProvider.get()
        );
    }
}
