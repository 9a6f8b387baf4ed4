package com.yandex.passport.internal.network.backend.requests;

import com.yandex.passport.internal.report.reporters.TrackReporter;
import s4.a_2;

/**
 * Supplies an AuthorizeByPasswordRequest.ResultTransformer wired to the TrackReporter resolved at
 * that get() call. Each call returns a new transformer.
 */
public final class ReporterRequestProvider implements a_2 {

    public final a_2<TrackReporter> reporterProvider;

    public ReporterRequestProvider(a_2<TrackReporter> reporterProvider) {
        this.reporterProvider = reporterProvider;
    }

    @Override
    public final Object get() {
        TrackReporter reporter = reporterProvider.get();
        return new AuthorizeByPasswordRequest.ResultTransformer(reporter);
    }
}
