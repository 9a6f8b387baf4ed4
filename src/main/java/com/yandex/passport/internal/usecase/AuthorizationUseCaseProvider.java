package com.yandex.passport.internal.usecase;

import com.yandex.passport.common.coroutine.CoroutineDispatchers;
import com.yandex.passport.internal.account.LoginController;
import com.yandex.passport.internal.network.backend.requests.PhoneRequest;
import com.yandex.passport.internal.ui.AuthErrorMapper;
import com.yandex.passport.internal.ui.AuthErrorMapperProvider;

/**
 * Builds a new PhoneNumberUseCase on every get(), calling each provider once per call.
 */
public final class AuthorizationUseCaseProvider implements s4.a_2 {

    public AuthorizationUseCaseProvider(
            s4.a_2 loginControllerProvider,
            s4.a_2 sendSmsUseCaseProvider,
            s4.a_2 coroutineDispatchersProvider,
            s4.a_2 suggestedLanguageUseCaseProvider,
            s4.a_2 phoneRequestProvider
            ) {
        accountProvider = loginControllerProvider;
        // The error mapper always comes from the shared holder, so only five providers are passed
        // in.
        uiProvider = AuthErrorMapperProvider.Holder.INSTANCE;
        repositoryProvider = sendSmsUseCaseProvider;
        coroutineProvider = coroutineDispatchersProvider;
        localeProvider = suggestedLanguageUseCaseProvider;
        requestProvider = phoneRequestProvider;
    }

    public final s4.a_2<LoginController> accountProvider;
    public final s4.a_2<AuthErrorMapper> uiProvider;
    public final s4.a_2<SendSmsCodeUseCase> repositoryProvider;
    public final s4.a_2<CoroutineDispatchers> coroutineProvider;
    public final s4.a_2<SuggestedLanguageUseCase> localeProvider;
    public final s4.a_2<PhoneRequest> requestProvider;


    @Override
    public final Object get() {
        // Argument order must match the PhoneNumberUseCase constructor; field names differ from
        // what they hold, e.g. repositoryProvider yields SendSmsCodeUseCase.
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
