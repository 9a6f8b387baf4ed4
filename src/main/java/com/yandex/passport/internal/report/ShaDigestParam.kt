/*
 * Reports one string under a name chosen by kind: 0 gives browser_package_name, 1 gives
 * request_id, and any other kind gives track_id; the value is always the stored string.
 */
package com.yandex.passport.internal.report

import java.security.MessageDigest

internal class ShaDigestParam(private val paramValue: String, private val kind: Int) : ReportParam {

    // The track id is reported as a hex SHA-256 digest, or "null" when absent.
    constructor(trackId: String?) : this(
        if (trackId != null) {
            val digest = MessageDigest.getInstance("SHA-256")
            // Encoded as UTF-8 so the digest does not depend on the platform charset.
            val trackIdArray = trackId.toByteArray(Charsets.UTF_8)
            // Each byte becomes two lowercase hex digits, with negative bytes printed as their
            // unsigned form, so the 32-byte digest yields a 64-character string.
            digest.digest(trackIdArray).joinToString(separator = "") {
                "%02x".format(it)
            }
        } else {
            "null"
        },
        2
    )

    override fun shouldSend(): Boolean = when (kind) {
            0 -> true
            1 -> true
            else -> true
        }

    override val name: String
        get() = when (kind) {
            0 -> "browser_package_name"
            1 -> "request_id"
            else -> "track_id"
        }

    override val value: String
        get() = when (kind) {
            0 -> paramValue
            1 -> paramValue
            else -> paramValue
        }
}
