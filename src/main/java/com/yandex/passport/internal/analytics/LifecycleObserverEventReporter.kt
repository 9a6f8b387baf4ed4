/*
 * Adds the fixed analyticsMap to the tracker's extensions, starting at ON_CREATE and ending at
 * ON_DESTROY of the lifecycle it observes.
 */
package com.yandex.passport.internal.analytics

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class LifecycleObserverEventReporter(val analyticsTrackerWrapper: AnalyticsTrackerWrapper, val analyticsMap: Map<String, String>): LifecycleObserver {

    /**
     * Stored as a field so that remove finds the same lambda add registered. Keys in analyticsMap
     * overwrite the same keys in data.
     */
    val extension: (MutableMap<String, String>) -> Unit = { data: MutableMap<String, String> ->
        data.putAll(analyticsMap)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        analyticsTrackerWrapper.extensions.add(extension)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        analyticsTrackerWrapper.extensions.remove(extension)
    }
}
