/*
 * Creates a GetAuthorizationUrlUseCase each time get is called, pulling one dependency from each
 * of seven injected providers. The providers are stored at construction and never reassigned.
 * Nothing is cached, so every call asks each provider again and builds a new use case. Whether the
 * dependencies themselves are shared depends on the providers passed in.
 */
package com.yandex.passport.internal.usecase;

import com.yandex.passport.common.coroutine.CoroutineDispatchers;
import com.yandex.passport.internal.config.ConfigStorage;
import com.yandex.passport.internal.core.accounts.AccountProvider;
import com.yandex.passport.internal.network.UrlProvider;
import com.yandex.passport.internal.network.backend.requests.AuthorizeByXTokenRequest;
import com.yandex.passport.internal.properties.Properties;
import com.yandex.passport.internal.report.reporters.TrackReporter;

public final class GetAuthorizationUrlUseCaseFactory implements javax.inject.Provider {
    public final javax.inject.Provider<AccountProvider> accountsProvider;
    public final javax.inject.Provider<AuthorizeByXTokenRequest> backendRequests;
    public final javax.inject.Provider<CoroutineDispatchers> coroutineDispatchers;
    public final javax.inject.Provider<ConfigStorage> config;
    public final javax.inject.Provider<UrlProvider> networkClient;
    public final javax.inject.Provider<Properties> properties;
    public final javax.inject.Provider<TrackReporter> reporter;

    /**
     * Callers must supply providers in this parameter order, which differs from the order in which
     * the fields are declared.
     */
    public GetAuthorizationUrlUseCaseFactory(javax.inject.Provider<CoroutineDispatchers> coroutineDispatchers, javax.inject.Provider<AccountProvider> accountsProvider, javax.inject.Provider<UrlProvider> networkClient, javax.inject.Provider<AuthorizeByXTokenRequest> backendRequests, javax.inject.Provider<TrackReporter> reporter, javax.inject.Provider<ConfigStorage> config, javax.inject.Provider<Properties> properties) {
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
        // Arguments are passed by position, so their order must match the use case constructor:
        // dispatchers, accounts, URL provider, authorize request, reporter, config, properties.
        return new GetAuthorizationUrlUseCase(this.coroutineDispatchers.get(), this.accountsProvider.get(), this.networkClient.get(), this.backendRequests.get(), this.reporter.get(), this.config.get(), this.properties.get());
    }
}
