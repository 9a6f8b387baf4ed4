/*
 * Gives access to the stability collector stored in the shared metrics state data, creating it
 * there on first request so later calls and other holders of that state see the same instance.
 */
package com.yandex.pulse.metrics;

import histogram.Histogram;

public final class StabilityCollectorHolder {

    public final MetricsState metricsState;
    public boolean initialized;

    public StabilityCollectorHolder(final MetricsState metricsState) {
        this.metricsState = metricsState;
    }

    // Creates the stability collector of the metrics state on first access.
    public final StabilityCollector getStabilityCollector() {
        final MetricsStateData data = metricsState.data;
        if (data.stabilityCollector == null) {
            data.stabilityCollector = new StabilityCollector();
        }
        // The collector is read back through metricsState.data, so it comes from the state's
        // current data object.
        return metricsState.data.stabilityCollector;
    }

    public Histogram cachedHistogram;
}
