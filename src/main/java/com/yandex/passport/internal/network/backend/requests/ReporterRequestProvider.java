/*
 * Creates an AuthorizeByPasswordRequest.ResultTransformer around a TrackReporter taken from the
 * injected provider, reading the provider and building a new transformer every time get() is
 * called.
 */
package com.yandex.passport.internal.network.backend.requests;

import com.yandex.passport.internal.report.reporters.TrackReporter;
import javax.inject.Provider;

public final class ReporterRequestProvider implements Provider {

    public final Provider<TrackReporter> reporterProvider;

    public ReporterRequestProvider(Provider<TrackReporter> reporterProvider) {
        this.reporterProvider = reporterProvider;
    }

    @Override
    public final Object get() {
        TrackReporter reporter = reporterProvider.get();
        return new AuthorizeByPasswordRequest.ResultTransformer(reporter);
    }
}
