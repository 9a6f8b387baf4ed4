/*
 * Gates account-retrieval reporting on accountsRetrievingFlag, which isEnabled reads from the
 * injected ReportingFeature on each access, and exposes its AccountProvider as a public property
 * for callers.
 */
package com.yandex.passport.internal.report.reporters

import com.yandex.passport.internal.core.accounts.AccountProvider
import com.yandex.passport.internal.features.Feature
import com.yandex.passport.internal.features.ReportingFeature
import com.yandex.passport.internal.report.ReportDispatcher

internal class AccountsRetrievingReporter(
    eventReporter: ReportDispatcher,
    private val feature: ReportingFeature,
    val accountsRetriever: AccountProvider
) : Feature(eventReporter) {

    override val isEnabled: Boolean get() = feature.accountsRetrievingFlag
}
