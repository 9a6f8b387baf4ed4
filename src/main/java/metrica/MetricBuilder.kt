package metrica

/** AppMetrica activation settings gathered at start-up: API key and crash reporting. */
class MetricBuilder {
    var apiKey: String = ""
    var crashReporting: Boolean = false
}
