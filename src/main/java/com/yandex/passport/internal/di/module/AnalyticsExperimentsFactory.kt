/*
 * Supplies one of two objects from a single injected source, with the choice fixed by caseIndex at
 * construction. Case 0 wraps the source's tracker in an AppAnalyticsReporter. Any other index
 * reads a Context and backs an ExperimentsCurrentSession with a private preferences file.
 */
package com.yandex.passport.internal.di.module

import android.content.Context
import android.content.SharedPreferences
import com.yandex.passport.internal.analytics.AnalyticsTrackerWrapper
import com.yandex.passport.internal.analytics.AppAnalyticsReporter
import com.yandex.passport.internal.flags.experiments.ExperimentsCurrentSession

/** Provider whose binding is picked by [caseIndex]. */
public class AnalyticsExperimentsFactory(
    private val owner: Any,
    private val provider: s4.a_2<Any>,
    private val caseIndex: Int
) : s4.a_2<Any> {
    override fun get(): Any {
        return when (caseIndex) {
            0 -> run {
                // The cast throws ClassCastException if the source yields another type, so the
                // index and the source must be paired correctly when wired.
                val tracker = provider.get() as AnalyticsTrackerWrapper
                AppAnalyticsReporter(tracker)
            }
            else -> run {
                val context = provider.get() as Context
                val sharedPreferences: SharedPreferences =
                    context.getSharedPreferences("experiments_current_session", Context.MODE_PRIVATE)
                ExperimentsCurrentSession(sharedPreferences)
            }
        }
    }
}
