/*
 * Dispatches a LiveData change to one of two handlers picked by the integer kind, with the
 * receiver passed in as an untyped target. Kind 0 casts the target to DomikActivity and ends its
 * flow. Any other kind treats the value as a UiError, reports its code to analytics and posts the
 * result stored in the native-to-browser view model. The casts are unchecked, so a kind paired
 * with the wrong target or value type throws ClassCastException.
 */
package com.yandex.passport.internal.ui.domik

import androidx.lifecycle.Observer
import com.yandex.passport.internal.analytics.AnalyticsEvents
import com.yandex.passport.internal.ui.UiError
import com.yandex.passport.internal.ui.domik.native_to_browser.NativeToBrowserFragment
import com.yandex.passport.internal.ui.domik.native_to_browser.NativeToBrowserViewModel

internal class DomikErrorObserver(@JvmField val kind: Int, @JvmField val target: Any) : Observer<Any?> {
    override fun onChanged(o: Any?) {
        when (kind) {
            0 -> {
                val finished = o as Boolean
                val domikActivity = target as DomikActivity
                domikActivity.finishFlow()
            }

            else -> {
                val uiError = o as UiError
                val nativeToBrowserFragment = target as NativeToBrowserFragment
                val viewModel: NativeToBrowserViewModel = nativeToBrowserFragment.viewModel as NativeToBrowserViewModel
                val eventReporter = viewModel.reporter
                val error = uiError.errorCode
                // The error code goes under the single key "error", so a code X is tracked as
                // {error=X}.
                val params = mapOf("error" to error)
                eventReporter.analyticsTracker.trackEvent(AnalyticsEvents.NativeToBrowser.ERROR, params)
                // The analytics event is sent before the stored domikResult is posted to the
                // shared result event.
                viewModel.commonViewModel.resultEvent.postResult(viewModel.domikResult)
            }
        }
    }
}
