package com.yandex.passport.internal.network.backend.requests;

import com.yandex.passport.internal.network.CommonBackendQuery;
import com.yandex.passport.internal.network.RequestCreator;

/**
 * Produces the RequestFactory type that SmsCodeSendingRequestProvider stores in
 * secondParamsProvider. Each get() builds a new one.
 */
public final class SmsCodeSendingRequestFactoryProvider implements s4.a_2 {
    public final s4.a_2<RequestCreator> networkClientProvider;
    public final s4.a_2<CommonBackendQuery> apiProvider;

    public SmsCodeSendingRequestFactoryProvider(s4.a_2<RequestCreator> provider, s4.a_2<CommonBackendQuery> provider2) {
        this.networkClientProvider = provider;
        this.apiProvider = provider2;
    }

    @Override
    public final Object get() {
        RequestCreator requestCreator = this.networkClientProvider.get();
        CommonBackendQuery commonBackendQuery = this.apiProvider.get();
        return new SmsCodeSendingRequest.RequestFactory(requestCreator, commonBackendQuery);
    }
}
