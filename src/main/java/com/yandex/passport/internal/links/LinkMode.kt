package com.yandex.passport.internal.links

/**
 * How a handled link asks to sign in, as [LinkHandlingResult] numbers it: 1 AuthQr (a QR code
 * shown elsewhere), 2 the QR-less variants. Passed around as that number.
 */
enum class LinkMode {
    AUTH_QR,
    QR_WITHOUT_QR;

    /** The number of the mode (its position from 1). */
    val value: Int get() = ordinal + 1

    companion object {
        /** Fails with [IllegalArgumentException] naming [name] when [value] is no mode's number. */
        @JvmStatic
        fun requireValid(value: Int, name: String) {
            require(value in 1..entries.size) { "$name: no link mode $value" }
        }

        /** The name of the mode numbered [value]. */
        @JvmStatic
        fun toName(value: Int): String = entries[value - 1].name
    }
}
