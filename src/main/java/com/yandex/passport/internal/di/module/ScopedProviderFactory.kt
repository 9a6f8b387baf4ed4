/*
 * Case 0 returns the source's LocaleProvider unchanged. Any other index wraps an
 * AnalyticsTrackerWrapper in a new EventReporter.
 */
package com.yandex.passport.internal.di.module

import com.yandex.passport.internal.analytics.AnalyticsTrackerWrapper
import com.yandex.passport.internal.analytics.EventReporter
import com.yandex.passport.internal.ui.lang.LocaleProvider

/** Provider whose binding is picked by [caseIndex]. */
public class ScopedProviderFactory(
    private val owner: Any,
    private val provider: javax.inject.Provider<Any>,
    private val caseIndex: Int
) : javax.inject.Provider<Any> {
    override fun get(): Any {
        return when (caseIndex) {
            0 -> run {
                val localeProvider = provider.get() as LocaleProvider
                localeProvider
            }
            else -> run {
                val analyticsTrackerWrapper = provider.get() as AnalyticsTrackerWrapper
                // Each get call yields a fresh EventReporter around whatever tracker the source
                // returns.
                EventReporter(analyticsTrackerWrapper)
            }
        }
    }
}
