package com.yandex.passport.internal.usecase;

import com.yandex.passport.common.common.ApplicationDetailsBinder;
import com.yandex.passport.common.coroutine.CoroutineDispatchers;
import com.yandex.passport.internal.network.UrlProvider;
import com.yandex.passport.internal.network.backend.requests.DeviceCodeRequest;

/**
 * Produces GetChallengeUseCase instances; the six providers are held, not resolved, until get() is
 * called.
 */
public final class UseCaseFactory implements s4.a_2 {
    public final s4.a_2<GetClientTokenUseCase> clientInfo;
    public final s4.a_2<ApplicationDetailsBinder> commonDependencies;
    public final s4.a_2<CoroutineDispatchers> coroutineDispatchers;
    public final s4.a_2<DeviceCodeRequest> deviceCodeSourceRequest;
    public final s4.a_2<UrlProvider> networkClient;
    public final s4.a_2<FindMasterAccountUseCase> tokenStorage;

    public UseCaseFactory(s4.a_2<CoroutineDispatchers> coroutineDispatchers, s4.a_2<DeviceCodeRequest> deviceCodeSourceRequest, s4.a_2<UrlProvider> networkClient, s4.a_2<FindMasterAccountUseCase> tokenStorage, s4.a_2<GetClientTokenUseCase> clientInfo, s4.a_2<ApplicationDetailsBinder> commonDependencies) {
        this.coroutineDispatchers = coroutineDispatchers;
        this.deviceCodeSourceRequest = deviceCodeSourceRequest;
        this.networkClient = networkClient;
        this.tokenStorage = tokenStorage;
        this.clientInfo = clientInfo;
        this.commonDependencies = commonDependencies;
    }

    @Override
    public final Object get() {
        // Each call resolves all six providers and creates a new GetChallengeUseCase. Arguments
        // are positional, so their order must match that constructor, matched by type rather than
        // field name.
        return new GetChallengeUseCase(this.coroutineDispatchers.get(), this.deviceCodeSourceRequest.get(), this.networkClient.get(), this.tokenStorage.get(), this.clientInfo.get(), this.commonDependencies.get());
    }
}
