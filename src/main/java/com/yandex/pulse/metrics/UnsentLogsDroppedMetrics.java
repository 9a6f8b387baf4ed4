/*
 * Holds a counts histogram, ranging from 1 to 1000000 in 50 buckets, of unsent logs dropped per
 * eviction.
 */
package com.yandex.pulse.metrics;

import histogram.Histogram;
import histogram.HistogramFactory;

public final class UnsentLogsDroppedMetrics {

    public static final Histogram unsentLogsDroppedHistogram = HistogramFactory.getInstance().createCountsHistogram("UMA.UnsentLogs.Dropped",1, 1000000, 50);
}
