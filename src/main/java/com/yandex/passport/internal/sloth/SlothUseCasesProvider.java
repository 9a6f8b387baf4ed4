/*
 * Assembles a SlothUrlProvider from five injected providers: two use cases and three factories for
 * URL, auth-code and retrying-URL use cases. Nothing is resolved at construction. get() resolves
 * all five and hands them to the SlothUrlProvider constructor in field order.
 */
package com.yandex.passport.internal.sloth;

import com.yandex.passport.internal.usecase.AuthorizationUrlUseCase;
import com.yandex.passport.internal.usecase.GetAuthorizationUrlUseCase;
import com.yandex.passport.internal.usecase.RetryingUrlUseCase;
import com.yandex.passport.internal.usecase.ShowAuthCodeUseCase;
import com.yandex.passport.internal.usecase.UrlUseCase;

import javax.inject.Provider;

public final class SlothUseCasesProvider implements Provider {
    public final Provider<AuthorizationUrlUseCase> authorizationUrlUseCaseProvider;
    public final Provider<UrlUseCase.Factory> urlUseCaseFactoryProvider;
    public final Provider<ShowAuthCodeUseCase.Factory> showAuthCodeUseCaseFactoryProvider;
    public final Provider<GetAuthorizationUrlUseCase> getAuthorizationUrlUseCaseProvider;
    public final Provider<RetryingUrlUseCase.Factory> retryingUrlUseCaseFactoryProvider;

    /**
     * Only stores the providers, so a faulty binding surfaces on the first call to get() and not
     * here.
     */
    public SlothUseCasesProvider(Provider<AuthorizationUrlUseCase> authorizationUrlUseCaseProvider, Provider<UrlUseCase.Factory> urlUseCaseFactoryProvider, Provider<ShowAuthCodeUseCase.Factory> showAuthCodeUseCaseFactoryProvider, Provider<GetAuthorizationUrlUseCase> getAuthorizationUrlUseCaseProvider, Provider<RetryingUrlUseCase.Factory> retryingUrlUseCaseFactoryProvider) {
        this.authorizationUrlUseCaseProvider = authorizationUrlUseCaseProvider;
        this.urlUseCaseFactoryProvider = urlUseCaseFactoryProvider;
        this.showAuthCodeUseCaseFactoryProvider = showAuthCodeUseCaseFactoryProvider;
        this.getAuthorizationUrlUseCaseProvider = getAuthorizationUrlUseCaseProvider;
        this.retryingUrlUseCaseFactoryProvider = retryingUrlUseCaseFactoryProvider;
    }

    @Override
    public final Object get() {
        // The arguments must stay in the SlothUrlProvider constructor's order. Each call builds a
        // fresh instance and returns it as Object, leaving the cast to the caller.
        return new SlothUrlProvider(authorizationUrlUseCaseProvider.get(), urlUseCaseFactoryProvider.get(), showAuthCodeUseCaseFactoryProvider.get(), getAuthorizationUrlUseCaseProvider.get(), retryingUrlUseCaseFactoryProvider.get());
    }
}
