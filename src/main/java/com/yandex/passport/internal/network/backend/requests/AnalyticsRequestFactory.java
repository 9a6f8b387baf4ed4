/*
 * Supplies a GetDeviceCodeRequest.AnalyticsResultTransformer on demand, taking the
 * AnalyticsTrackerWrapper from the injected provider at each get() call rather than at
 * construction.
 */
package com.yandex.passport.internal.network.backend.requests;

import com.yandex.passport.internal.analytics.AnalyticsTrackerWrapper;

public final class AnalyticsRequestFactory implements javax.inject.Provider {
    public final javax.inject.Provider<AnalyticsTrackerWrapper> analyticsProvider;

    public AnalyticsRequestFactory(javax.inject.Provider<AnalyticsTrackerWrapper> provider) {
        this.analyticsProvider = provider;
    }

    @Override
    public final Object get() {
        // Resolved inside get(), so a null provider field surfaces here as a NullPointerException,
        // not in the constructor.
        AnalyticsTrackerWrapper analyticsTrackerWrapper = this.analyticsProvider.get();
        return new GetDeviceCodeRequest.AnalyticsResultTransformer(analyticsTrackerWrapper);
    }
}
