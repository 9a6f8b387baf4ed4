/*
 * Bundles one report path with its parameters so a reporter can loop over the parameters directly;
 * iteration goes straight to the stored list.
 */
package com.yandex.passport.internal.report;

import java.util.Iterator;
import java.util.List;
import kotlin.jvm.internal.markers.KMappedMarker;

public final class ReportEvent2 implements Iterable<ReportParam>, KMappedMarker {
    public final ReportPath path;
    public final List<ReportParam> params;

    /**
     * The list is stored as passed, so later changes the caller makes to it show up when
     * iterating.
     */
    public ReportEvent2(ReportPath reportPath, List list) {
        this.path = reportPath;
        this.params = list;
    }

    @Override
    public final Iterator<ReportParam> iterator() {
        return this.params.iterator();
    }
}
