/*
 * Holds a counts histogram, ranging from 1 to 1000000 in 50 buckets, of sizes of dropped oversized
 * logs.
 */
package com.yandex.pulse.metrics;

import histogram.Histogram;
import histogram.HistogramFactory;

public final class LargeLogDroppedMetrics {

    public static final Histogram largeLogDroppedHistogram = HistogramFactory.getInstance().createCountsHistogram("UMA.Large Accumulated Log Not Persisted",1, 1000000, 50);
}
