/*
 * Converts any value to text with toString; null gives the text null.
 */
package com.yandex.passport.internal.report

object ToStringFunction : (Any?) -> String {
	override fun invoke(p1: Any?): String {
		return p1.toString()
	}
}
