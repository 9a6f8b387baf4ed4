package com.yandex.passport.internal.ui.bouncer;

import com.yandex.passport.internal.report.ReportCollector;

/**
 * Returns the ReportCollector stored as timeTracker in the given LoginModelArgs; nothing is
 * created.
 */
public final class BouncerReporterProvider implements s4.a_2 {

    public final BouncerComponent.LoginModelArgs reporterHolder;

    public BouncerReporterProvider(BouncerComponent.LoginModelArgs loginModelArgs) {
        this.reporterHolder = loginModelArgs;
    }

    @Override
    public final Object get() {
        ReportCollector reportCollector = this.reporterHolder.timeTracker;
        E4.f.e(reportCollector);
        return reportCollector;
    }
}
