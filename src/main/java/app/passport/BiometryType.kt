package app.passport

/** Biometry the device offers; the name is what the page receives. NONE: none can be used. */
enum class BiometryType {
    NONE,
    FINGERPRINT,
    FACE,
}
