/*
 * Captures the detector's connection type when constructed; hasConnectionType is true only when
 * that type is non-zero, and notified starts false.
 */
package com.yandex.pulse.metrics;

public final class NetworkChangeState {

    public final NetworkChangeDetector detector;
    public boolean notified;
    public int connectionType;
    public boolean hasConnectionType;

    public NetworkChangeState(final NetworkChangeDetector networkChangeDetector) {
        detector = networkChangeDetector;
        connectionType = networkChangeDetector.connectionType;
        if (connectionType != 0) {
            hasConnectionType = true;
        }
    }

}
