package app.models

/** Why the error screen is shown (intent extra "type"). */
enum class AppErrorType {
    DEFAULT,
    NO_CONNECTION,
    INTEGRITY_ERROR,
}
