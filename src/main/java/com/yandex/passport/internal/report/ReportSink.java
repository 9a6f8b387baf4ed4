/*
 * Receives finished reports: events as a name with a value map, and environment parameters through
 * a separate call.
 */
package com.yandex.passport.internal.report;

import java.util.ArrayList;
import java.util.Map;

public interface ReportSink {
    void reportEvent(String eventName, Map<String, ? extends Object> values);

    void reportEnvironment(ArrayList<ReportParam> params);

    /**
     * Default route to reportEvent; implementations may override it.
     */
    default void report(String eventName, Map<String, ? extends Object> values) {
        reportEvent(eventName, values);
    }
}
