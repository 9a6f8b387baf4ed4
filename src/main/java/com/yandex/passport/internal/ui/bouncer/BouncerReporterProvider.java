/*
 * Supplies the ReportCollector held in the timeTracker field of one LoginModelArgs, reading the
 * field again on each get().
 */
package com.yandex.passport.internal.ui.bouncer;

import com.yandex.passport.internal.report.ReportCollector;

public final class BouncerReporterProvider implements javax.inject.Provider {

    public final BouncerViewModel.LoginModelArgs reporterHolder;

    public BouncerReporterProvider(BouncerViewModel.LoginModelArgs loginModelArgs) {
        this.reporterHolder = loginModelArgs;
    }

    @Override
    public final Object get() {
        ReportCollector reportCollector = this.reporterHolder.timeTracker;
        // Dagger's check throws NullPointerException when the field is null, so callers never get
        // null.
        dagger.internal.Preconditions.checkNotNullFromProvides(reportCollector);
        return reportCollector;
    }
}
