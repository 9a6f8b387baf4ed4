/*
 * Creates a GetChallengeUseCase on every get call from six injected providers, two of which supply
 * other use cases. The providers are kept from construction and queried again on each call, so
 * each get returns a new use case built from whatever those providers supply.
 */
package com.yandex.passport.internal.usecase;

import com.yandex.passport.common.common.ApplicationDetailsBinder;
import com.yandex.passport.common.coroutine.CoroutineDispatchers;
import com.yandex.passport.internal.network.UrlProvider;
import com.yandex.passport.internal.network.backend.requests.DeviceCodeRequest;

public final class UseCaseFactory implements javax.inject.Provider {
    public final javax.inject.Provider<GetClientTokenUseCase> clientInfo;
    public final javax.inject.Provider<ApplicationDetailsBinder> commonDependencies;
    public final javax.inject.Provider<CoroutineDispatchers> coroutineDispatchers;
    public final javax.inject.Provider<DeviceCodeRequest> deviceCodeSourceRequest;
    public final javax.inject.Provider<UrlProvider> networkClient;
    public final javax.inject.Provider<FindMasterAccountUseCase> tokenStorage;

    /**
     * Parameter order matches the argument order in get, not the field order.
     */
    public UseCaseFactory(javax.inject.Provider<CoroutineDispatchers> coroutineDispatchers, javax.inject.Provider<DeviceCodeRequest> deviceCodeSourceRequest, javax.inject.Provider<UrlProvider> networkClient, javax.inject.Provider<FindMasterAccountUseCase> tokenStorage, javax.inject.Provider<GetClientTokenUseCase> clientInfo, javax.inject.Provider<ApplicationDetailsBinder> commonDependencies) {
        this.coroutineDispatchers = coroutineDispatchers;
        this.deviceCodeSourceRequest = deviceCodeSourceRequest;
        this.networkClient = networkClient;
        this.tokenStorage = tokenStorage;
        this.clientInfo = clientInfo;
        this.commonDependencies = commonDependencies;
    }

    @Override
    public final Object get() {
        // Positional arguments: dispatchers, device code request, URL provider, master account
        // lookup use case, client token use case, application details binder. The
        // GetChallengeUseCase constructor must take them in this order.
        return new GetChallengeUseCase(this.coroutineDispatchers.get(), this.deviceCodeSourceRequest.get(), this.networkClient.get(), this.tokenStorage.get(), this.clientInfo.get(), this.commonDependencies.get());
    }
}
