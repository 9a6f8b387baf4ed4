package app.models

/** Kind of a page-load failure the web view reports: a plain error, a TLS error, an HTTP error. */
enum class FeatureEvent {
    OTHER,
    SSL,
    HTTP,
}
