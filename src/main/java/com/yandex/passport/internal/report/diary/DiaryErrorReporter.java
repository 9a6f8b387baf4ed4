/*
 * Feature that turns a diary database failure into a DatabaseFailure report and hands it to the
 * ReportDispatcher given at construction. The report carries the throwable and a text tag for the
 * failed operation.
 */
package com.yandex.passport.internal.report.diary;

import com.yandex.passport.internal.features.Feature;
import com.yandex.passport.internal.report.DiaryReportEvent;
import com.yandex.passport.internal.report.MasterTokenReportParam;
import com.yandex.passport.internal.report.ReportDispatcher;
import com.yandex.passport.internal.report.BouncerReportParam;
import javax.inject.Inject;

public final class DiaryErrorReporter extends Feature {
    @Inject
    public DiaryErrorReporter(ReportDispatcher reportDispatcher) {
        super(reportDispatcher);
    }

    // i is the failed operation: 1 inserting a method, 2 inserting a parameter, 3 deleting uploaded entries
    public final void report(Throwable th, int i) {
        DiaryReportEvent.DatabaseFailure event = DiaryReportEvent.DatabaseFailure.INSTANCE;
        BouncerReportParam throwableParam = new BouncerReportParam(th);
        String str;
        // Maps the operation code to its tag, so 2 yields insert_parameter. Any code outside 1 to
        // 3 reaches throw null, which raises a NullPointerException before anything is reported.
        if (i == 1) {
            str = "insert_method";
        } else if (i == 2) {
            str = "insert_parameter";
        } else if (i == 3) {
            str = "delete_uploaded";
        } else {
            throw null;
        }
        report(event, throwableParam, new MasterTokenReportParam(str, 0));
    }
}
