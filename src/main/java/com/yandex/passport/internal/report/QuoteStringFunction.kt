/*
 * Wraps text in double quotes without escaping; for example abc gives "abc", and a quote inside
 * the text stays as it is.
 */
package com.yandex.passport.internal.report

object QuoteStringFunction : (String) -> String {
	override fun invoke(p1: String): String {
		return "\"$p1\""
	}
}
