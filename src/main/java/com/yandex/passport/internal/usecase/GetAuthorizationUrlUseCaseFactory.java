package com.yandex.passport.internal.usecase;

import com.yandex.passport.common.coroutine.CoroutineDispatchers;
import com.yandex.passport.internal.config.ConfigStorage;
import com.yandex.passport.internal.core.accounts.AccountProvider;
import com.yandex.passport.internal.network.UrlProvider;
import com.yandex.passport.internal.network.backend.requests.AuthorizeByXTokenRequest;
import com.yandex.passport.internal.properties.Properties;
import com.yandex.passport.internal.report.reporters.TrackReporter;

/**
 * Builds a GetAuthorizationUrlUseCase from seven providers, resolving each one only when get() is
 * called, not at construction.
 */
public final class GetAuthorizationUrlUseCaseFactory implements s4.a_2 {
    public final s4.a_2<AccountProvider> accountsProvider;
    public final s4.a_2<AuthorizeByXTokenRequest> backendRequests;
    public final s4.a_2<CoroutineDispatchers> coroutineDispatchers;
    public final s4.a_2<ConfigStorage> config;
    public final s4.a_2<UrlProvider> networkClient;
    public final s4.a_2<Properties> properties;
    public final s4.a_2<TrackReporter> reporter;

    public GetAuthorizationUrlUseCaseFactory(s4.a_2<CoroutineDispatchers> coroutineDispatchers, s4.a_2<AccountProvider> accountsProvider, s4.a_2<UrlProvider> networkClient, s4.a_2<AuthorizeByXTokenRequest> backendRequests, s4.a_2<TrackReporter> reporter, s4.a_2<ConfigStorage> config, s4.a_2<Properties> properties) {
        this.coroutineDispatchers = coroutineDispatchers;
        this.accountsProvider = accountsProvider;
        this.networkClient = networkClient;
        this.backendRequests = backendRequests;
        this.reporter = reporter;
        this.config = config;
        this.properties = properties;
    }

    @Override
    public final Object get() {
        // A new use case object is created on every call. Arguments are positional and must follow
        // the GetAuthorizationUrlUseCase constructor order, so match them by provider type, not by
        // field name.
        return new GetAuthorizationUrlUseCase(this.coroutineDispatchers.get(), this.accountsProvider.get(), this.networkClient.get(), this.backendRequests.get(), this.reporter.get(), this.config.get(), this.properties.get());
    }
}
