/*
 * Holds a badge's id and its texts keyed by language code, with a lookup that falls back when a
 * language is missing.
 */
package com.yandex.passport.internal.badges

import java.util.Locale

class Badge(
    val id: String,
    // Languages
    val titles: Map<String, String>,
    val subtitles: Map<String, String>,
    val descriptions: Map<String, String>
) {
    companion object {
        /**
         * Tries the key, then English, then any entry, and finally returns an empty string for an
         * empty map.
         */
        fun localize(key: String, localizedValues: Map<String, String>): String =
            localizedValues.getOrElse(key, { localizedValues[Locale.ENGLISH.language] })
                ?: localizedValues.values.firstOrNull()
                ?: ""
    }
}
