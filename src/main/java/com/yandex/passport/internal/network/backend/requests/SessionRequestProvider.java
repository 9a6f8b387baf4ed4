/*
 * Builds a GetChildCodeByUidParentRequest from dispatchers, the OkHttp request use case, the
 * network reporter, a session helper and a RequestFactory5 of the kind SessionArgsFactory yields.
 * Four sources are constructor arguments and the helper source is fixed. Each get() reads every
 * source once and constructs a new request.
 */
package com.yandex.passport.internal.network.backend.requests;

import com.yandex.passport.common.coroutine.CoroutineDispatchers;
import com.yandex.passport.common.network.OkHttpRequestUseCase;
import com.yandex.passport.internal.report.reporters.NetworkReporter;

public final class SessionRequestProvider implements javax.inject.Provider {
    public final javax.inject.Provider<GetChildCodeByUidParentRequest.RequestFactory5> argsProvider;
    public final javax.inject.Provider<CoroutineDispatchers> dispatchers;
    public final javax.inject.Provider<GetChildCodeByUidParentRequest.SessionHelper> helper;
    public final javax.inject.Provider<OkHttpRequestUseCase> network;
    public final javax.inject.Provider<NetworkReporter> reporter;

    public SessionRequestProvider(javax.inject.Provider<CoroutineDispatchers> provider, javax.inject.Provider<OkHttpRequestUseCase> provider2, javax.inject.Provider<NetworkReporter> provider3, javax.inject.Provider<GetChildCodeByUidParentRequest.RequestFactory5> provider4) {
        // The helper is always the SecretHelperProvider instance, whose get() creates a new
        // GetChildCodeByUidParentRequest.SessionHelper, so helpers are never shared between
        // requests built here.
        SecretHelperProvider secretHelperProvider = SecretHelperProvider.InstanceHolder.instance;
        this.dispatchers = provider;
        this.network = provider2;
        this.reporter = provider3;
        this.helper = secretHelperProvider;
        this.argsProvider = provider4;
    }

    @Override
    public final Object get() {
        CoroutineDispatchers coroutineDispatchers = this.dispatchers.get();
        OkHttpRequestUseCase okHttpRequestUseCase = this.network.get();
        NetworkReporter networkReporter = this.reporter.get();
        GetChildCodeByUidParentRequest.SessionHelper sessionHelper = this.helper.get();
        // Values are passed positionally in fetch order, with the session helper before the
        // request factory.
        GetChildCodeByUidParentRequest.RequestFactory5 requestFactory5 = this.argsProvider.get();
        return new GetChildCodeByUidParentRequest(coroutineDispatchers, okHttpRequestUseCase, networkReporter, sessionHelper, requestFactory5);
    }
}
