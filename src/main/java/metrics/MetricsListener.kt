package metrics

/** Told on every tick of the pulse metrics host (see com.yandex.pulse.c_2). */
interface MetricsListener {
    fun onMetricsTick()
}
