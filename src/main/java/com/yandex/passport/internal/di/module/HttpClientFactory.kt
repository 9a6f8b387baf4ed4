/*
 * Case 0 builds a k5.v_2 from the Properties builder after setting three of its fields from the
 * same seconds-based unit. Any other index returns the source's MetricaReporterWrapper unchanged.
 */
package com.yandex.passport.internal.di.module

import com.yandex.passport.internal.properties.Properties
import com.yandex.passport.internal.report.MetricaReporterWrapper
import java.util.concurrent.TimeUnit

/** Provider whose binding is picked by [caseIndex]. */
public class HttpClientFactory(
    private val owner: Any,
    private val provider: s4.a_2<Any>,
    private val caseIndex: Int
) : s4.a_2<Any> {
    override fun get(): Any {
        return when (caseIndex) {
            0 -> run {
                val properties = provider.get() as Properties
                // Timeouts of the shared client, measured in seconds
                val unit = TimeUnit.SECONDS
                val builder = properties.okHttpClientBuilder
                // All three fields take the result of l5.b_2.b with the same unit, so they always
                // end up holding equal values.
                builder.x = l5.b_2.b(unit)
                builder.y = l5.b_2.b(unit)
                builder.z = l5.b_2.b(unit)
                k5.v_2(builder)
            }
            else -> run {
                val reporter = provider.get() as MetricaReporterWrapper
                reporter
            }
        }
    }
}
