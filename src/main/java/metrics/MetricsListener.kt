package metrics

/** Told on every tick of the pulse metrics host (see com.yandex.pulse.MetricsHost). */
interface MetricsListener {
    fun onMetricsTick()
}
