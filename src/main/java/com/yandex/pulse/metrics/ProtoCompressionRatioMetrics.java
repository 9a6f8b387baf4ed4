package com.yandex.pulse.metrics;

import histogram.Histogram;
import histogram.HistogramFactory;

public final class ProtoCompressionRatioMetrics {

    /**
     * The ratio of the compressed protobuf size to the uncompressed size, expressed in percent.
     */
    public static final Histogram compressionRatioHistogram = HistogramFactory.getInstance().createLinearHistogram("UMA.ProtoCompressionRatio",
            1, 101, 102);
}
