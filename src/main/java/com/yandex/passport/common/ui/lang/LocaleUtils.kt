package com.yandex.passport.common.ui.lang

import java.util.Locale

/** Locale helpers for the SDK's screens and requests. */
object LocaleUtils {

    /**
     * A locale of [language] (a language code or a BCP-47 tag such as "ru-RU"), with [country]
     * when given. [defaultsMask] says which of the optional arguments were left out by the caller
     * (2: country, 4: variant).
     */
    @JvmStatic
    fun createLocale(defaultsMask: Int, language: String, country: String?, variant: String? = null): Locale {
        val useCountry = if (defaultsMask and 2 != 0) null else country
        val useVariant = if (defaultsMask and 4 != 0) null else variant
        if (useCountry == null && useVariant == null) {
            return Locale.forLanguageTag(language.replace('_', '-'))
        }
        return Locale(language, useCountry.orEmpty(), useVariant.orEmpty())
    }

    /** The BCP-47 tag of [locale], e.g. "ru-RU". */
    @JvmStatic
    fun toLanguageTag(locale: Locale): String = locale.toLanguageTag()
}
