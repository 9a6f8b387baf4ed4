// Stand-in for the AppMetrica analytics SDK (io.appmetrica.analytics), which is not served here.
// Nothing leaves the device: every report is kept in memory so that a run or a test can show it.
package io.appmetrica.analytics

/** One thing reported to the stand-in: its kind ("event", "error", "rtm-event", ...), name and text. */
data class AppMetricaRecord(
    val kind: String,
    val name: String?,
    val value: String?,
    val error: Throwable? = null,
    val apiKey: String? = null,
)

/** What the stand-in was told, in order. */
object AppMetricaLog {
    private val list = mutableListOf<AppMetricaRecord>()

    val records: List<AppMetricaRecord>
        get() = synchronized(list) { list.toList() }

    fun add(record: AppMetricaRecord) {
        synchronized(list) { list.add(record) }
    }

    fun clear() {
        synchronized(list) { list.clear() }
    }
}
