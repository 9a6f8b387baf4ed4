/*
 * Applies the locale from `properties` to a context: with no locale the base context comes back
 * unchanged. Otherwise the locale is set on the base resources' configuration and made the
 * process-wide default for both `LocaleList` and `Locale`. A context built from that configuration
 * is then returned.
 */
package com.yandex.passport.internal.helper

import android.content.Context
import android.content.res.Configuration
import android.os.LocaleList
import androidx.annotation.RequiresApi
import com.yandex.passport.internal.properties.Properties
import java.util.Locale

class LocaleContextWrapper(val properties: Properties) {

    fun wrapContext(baseContext: Context): Context {
        val locale = properties.locale ?: return baseContext

        val resources = baseContext.resources
        val configuration = resources.configuration
        getFirstLocale(configuration)
        configuration.setLocale(locale)

        val localeList = configuration.locales
        // Both defaults are global to the process, so later `Locale.getDefault()` calls anywhere
        // see this locale, not just this context.
        LocaleList.setDefault(localeList)
        Locale.setDefault(locale)

        return baseContext.createConfigurationContext(configuration)
    }

    companion object {

        /**
         * Copies every entry of the configuration's locale list into a new list and returns index
         * 0, so an empty `LocaleList` makes `locales[0]` throw `IndexOutOfBoundsException`.
         */
        @JvmStatic
        @RequiresApi(24)
        fun getFirstLocale(config: Configuration): Locale {
            val locales = ArrayList<Locale>()
            val localeList = config.getLocales()
            val size = localeList.size()
            for (i in 0 until size) {
                locales.add(localeList.get(i))
            }
            return locales[0]
        }
    }
}
