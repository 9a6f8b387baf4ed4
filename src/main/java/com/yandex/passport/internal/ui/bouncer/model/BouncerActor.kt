/*
 * Wraps each web bouncer event into an effect for the MVI pipeline and records whether the browser
 * could be opened for a given address. The store receives the same `events` flow from this actor.
 * It exposes `eventsFlow` and `eventsMapper`, so events that are emitted there and then run
 * through `map` become `BouncerEffect.Event`. Browser reports strip the URL's query before sending
 * it.
 */
package com.yandex.passport.internal.ui.bouncer.model

import android.content.Context
import com.yandex.passport.common.url.Url
import com.yandex.passport.internal.report.PackageName
import com.yandex.passport.internal.report.ReportEvents
import com.yandex.passport.internal.report.UrlReportParam
import com.yandex.passport.internal.report.ReportCollector
import com.yandex.passport.internal.report.reporters.AccountsRetrievingReporter
import com.yandex.passport.internal.ui.browser.BrowserLauncher
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import mvi.EventMapper

internal class BouncerActor @Inject constructor(
    val additionalInfoSaver: AdditionalInfoSaver,
    val timeTracker: ReportCollector,
    val context: Context,
    private val reporter: AccountsRetrievingReporter,
) : EventMapper<BouncerEvent, BouncerEffect> {

    /**
     * Built with no replay and no buffer, so `emit` waits until every current collector has taken
     * the event, and an event emitted while nobody collects is lost.
     */
    val events: MutableSharedFlow<BouncerEvent> = MutableSharedFlow()

    override fun map(event: BouncerEvent): BouncerEffect =
        BouncerEffect.Event(event)

    fun reportBrowserOpen(
        openUrlResult: BrowserLauncher.OpenUrlResult,
        url: String,
    ) {
        // `Failure` is a single object and is matched by equality; `Success` is a class and is
        // matched by type, which gives access to its `targetPackageName`.
        when (openUrlResult) {
            BrowserLauncher.OpenUrlResult.Failure -> {
                reporter.report(
                    ReportEvents.BrowserOpen.Failure,
                    UrlReportParam(Url.toUriWithoutQueryParameters(url)),
                )
            }
            is BrowserLauncher.OpenUrlResult.Success -> {
                // Only the success report carries the package of the app that opened the URL.
                reporter.report(
                    ReportEvents.BrowserOpen.Success,
                    PackageName(openUrlResult.targetPackageName.toString()),
                    UrlReportParam(Url.toUriWithoutQueryParameters(url)),
                )
            }
        }
    }

}
