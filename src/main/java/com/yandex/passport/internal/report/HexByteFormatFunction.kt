/*
 * Formats a number's low byte as two lowercase hex digits; for example 255 gives ff and 300 gives
 * 2c.
 */
package com.yandex.passport.internal.report

object HexByteFormatFunction : (Number) -> String {
	override fun invoke(p1: Number): String {
		return String.format("%02x", p1.toByte())
	}
}
