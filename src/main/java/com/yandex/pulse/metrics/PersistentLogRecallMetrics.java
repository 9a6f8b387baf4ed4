/*
 * Holds the histogram for recalled persisted logs, built by MetadataParser.createHistogram with
 * argument 2.
 */
package com.yandex.pulse.metrics;

import histogram.Histogram;
import app.util.MetadataParser;

public final class PersistentLogRecallMetrics {

    public static final Histogram persistentLogRecallHistogram = MetadataParser.createHistogram(2,
            "MetricsState.PersistentLogRecallProtobufs");
}
