/*
 * Supplies an application fingerprint string for reports.
 */
package com.yandex.passport.internal.report

import com.yandex.passport.common.common.ApplicationDetailsBinder
import com.yandex.passport.internal.ContextUtils
import javax.inject.Inject

class ReportCommonParams @Inject constructor(private val contextUtils: ContextUtils) {
    /**
     * Computed once on first access and cached after that; a null fingerprint becomes an empty
     * string.
     */
    internal val lazyContextValue: Lazy<String> = lazy {
        ApplicationDetailsBinder(contextUtils.lazyContext.value).fingerprint.orEmpty()
    }
}
