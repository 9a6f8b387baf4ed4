/*
 * Fixed configuration values for a metrics component, built through Builder. build() requires a
 * histogram prefix and a package name and throws IllegalStateException if either is missing. The
 * private constructor then makes sure the prefix ends with a dot and freezes a copy of the
 * variations. The channel defaults to 0. Version, API key, device id and CPU monitoring params may
 * stay null.
 */
package com.yandex.pulse;

import android.content.Context;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class ComponentParams {

    public final String histogramPrefix;

    public final int channel;

    public final String versionString;

    public final String packageName;

    public final String metricaApiKey;

    public final String metricaDeviceId;

    public final Map<String, String> variations;

    public final ProcessCpuMonitoringParams processCpuMonitoringParams;

    /**
     * The parameters put packageName before versionString, which is not the order of the fields,
     * and build passes its arguments in this same order.
     */
    private ComponentParams(String histogramPrefix, int channel, String packageName, String versionString, String metricaApiKey, String metricaDeviceId, Map<String, String> variations, ProcessCpuMonitoringParams processCpuMonitoringParams) {
        // This is null-safe only because build has already rejected a null prefix.
        this.histogramPrefix = sanitizePrefix(histogramPrefix);
        this.channel = channel;
        this.packageName = packageName;
        this.versionString = versionString;
        this.metricaApiKey = metricaApiKey;
        this.metricaDeviceId = metricaDeviceId;
        // Read-only copy of the builder's map, so later addVariation calls on that builder do
        // not show through here.
        this.variations = Collections.unmodifiableMap(new LinkedHashMap<String, String>(variations));
        this.processCpuMonitoringParams = processCpuMonitoringParams;
    }

    public static ComponentParams.Builder builder() {
        return new ComponentParams.Builder();
    }

    /**
     * Appends a dot unless one is already there: "metrics" becomes "metrics.", "metrics." stays as
     * it is. An empty prefix stays empty, so no lone dot is added.
     */
    private static String sanitizePrefix(String str) {
        if(str.isEmpty()) {
            return "";
        } else {
            return !str.endsWith(".")?str + ".":str;
        }
    }

    public static class Builder {
        /**
         * Variations are collected here and copied at each build, so one builder can produce
         * several independent ComponentParams.
         */
        private final r.a_2<String, String> mVariations = new r.a_2<String, String>();
        private int mChannel = 0;
        private String mHistogramPrefix;
        private String mPackageName;
        private String mVersionString;
        private String mMetricaApiKey;
        private String mMetricaDeviceId;
        private ProcessCpuMonitoringParams mProcessCpuMonitoringParams;

        public Builder() {
        }

        public ComponentParams.Builder setChannel(int channel) {
            this.mChannel = channel;
            return this;
        }

        public ComponentParams.Builder setHistogramPrefix(String histogramPrefix) {
            this.mHistogramPrefix = histogramPrefix;
            return this;
        }

        /**
         * The context's package name is read right away. Later changes do not affect the stored
         * string.
         */
        public ComponentParams.Builder setPackageName(Context ctx) {
            this.mPackageName = ctx.getPackageName();
            return this;
        }

        public ComponentParams.Builder setPackageName(String packageName) {
            this.mPackageName = packageName;
            return this;
        }

        public ComponentParams.Builder setVersionString(String versionString) {
            this.mVersionString = versionString;
            return this;
        }

        public ComponentParams.Builder setMetricaApiKey(String metricaApiKey) {
            this.mMetricaApiKey = metricaApiKey;
            return this;
        }

        public ComponentParams.Builder setMetricaDeviceId(String metricaDeviceId) {
            this.mMetricaDeviceId = metricaDeviceId;
            return this;
        }

        public ComponentParams.Builder setProcessCpuMonitoringParams(ProcessCpuMonitoringParams processCpuMonitoringParams) {
            this.mProcessCpuMonitoringParams = processCpuMonitoringParams;
            return this;
        }

        /**
         * Because this is a Map put, adding the same name twice keeps only the later value.
         */
        public ComponentParams.Builder addVariation(String name, String value) {
            this.mVariations.put(name, value);
            return this;
        }

        public ComponentParams build() {
            // The prefix is checked before the package name, so when both are missing the
            // exception names the prefix.
            if(this.mHistogramPrefix == null) {
                throw new IllegalStateException("Histogram prefix must be set.");
            } else if(this.mPackageName == null) {
                throw new IllegalStateException("Package name must be set.");
            } else {
                return new ComponentParams(this.mHistogramPrefix, this.mChannel, this.mPackageName, this.mVersionString, this.mMetricaApiKey, this.mMetricaDeviceId, this.mVariations, this.mProcessCpuMonitoringParams);
            }
        }
    }
}
