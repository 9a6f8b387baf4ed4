/*
 * Resolves the Locale for the passport UI. A locale already set in the wrapper's properties is
 * returned as is; otherwise a locale is built from a language tag. getLocale tries the device
 * configuration before the bundled UI-language string, while getFallbackLocale goes straight to
 * the bundled string.
 */
package com.yandex.passport.internal.ui.lang

import android.content.Context
import com.yandex.passport.R
import com.yandex.passport.common.ui.lang.LanguageProvider
import com.yandex.passport.common.ui.lang.LocaleUtils
import com.yandex.passport.internal.helper.LocaleContextWrapper
import java.util.Locale

class LocaleProvider(
    private val context: Context,
    private val localeHelper: LocaleContextWrapper
) : LanguageProvider(localeHelper.properties) {
    override fun getLocale(): Locale {
        val locale = localeHelper.properties.locale
        if (locale != null) {
            return locale
        }
        // Falls back to the system locale, then to the bundled UI language
        val uiLanguage = locale?.language
            ?: runCatching { context.resources.configuration.locales[0] }.getOrNull()?.toLanguageTag()
            ?: context.getString(R.string.passport_ui_language)
        // Both methods pass the same constant and a null third argument, so they differ only in
        // where the language tag comes from.
        return LocaleUtils.createLocale(6, uiLanguage, null)
    }

    /**
     * Skips the device configuration, so the result depends only on the properties and the app's
     * resources.
     */
    fun getFallbackLocale(): Locale {
        val locale = localeHelper.properties.locale
        if (locale != null) {
            return locale
        }
        val uiLanguage = locale?.language
            ?: context.getString(R.string.passport_ui_language)
        return LocaleUtils.createLocale(6, uiLanguage, null)
    }
}
