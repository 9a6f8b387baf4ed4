package com.yandex.passport.internal.report

import com.yandex.passport.internal.ContextUtils

internal class ReportCommonParams(private val contextUtils: ContextUtils) {
    /**
     * Reads lazyContext only on first access, and the synchronized lazy computes it once.
     */
    internal val lazyContextValue: Lazy<String> = lazy {
        contextUtils.lazyContext.value
    }
}
