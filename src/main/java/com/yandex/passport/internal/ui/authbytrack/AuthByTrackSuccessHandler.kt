/*
 * Handles a success by kind. Kind 0 ignores the value, reports a cancel for the track and finishes
 * the activity. Any other kind treats the value as the account from a QR login on TV.
 */
package com.yandex.passport.internal.ui.authbytrack

import com.yandex.passport.api.LoginAction
import com.yandex.passport.api.LoginResult
import com.yandex.passport.api.toActivityResult
import com.yandex.passport.internal.account.MasterAccount
import com.yandex.passport.internal.analytics.AnalyticsEvents
import com.yandex.passport.internal.ui.tv.TvAuthFragment
import com.yandex.passport.internal.ui.util.Consumer
import util.finishWithResult

// Several listeners share this class; [kind] selects which one an instance is.
class AuthByTrackSuccessHandler(
    val kind: Int,
    val target: Any
) : Consumer<Any> {
  override fun accept(param: Any) {
    when (kind) {
      0 -> {
        val activity = target as AuthByTrackActivity
        activity.reporter.reportCancel(activity.trackId)
        activity.finish()
      }

      else -> {
        val masterAccount = param as MasterAccount
        val fragment = target as TvAuthFragment
        fragment.eventReporter.reportLogin(masterAccount, false)
        // The success event is tracked with an empty parameter map.
        fragment.eventReporter.tracker.trackEvent(AnalyticsEvents.Login.Qr.SUCCESS, androidx.collection.ArrayMap<String, String>())
        // The host activity finishes with a LoggedIn result that carries the account's uid and
        // type and the QR_ON_TV action.
        finishWithResult(
            fragment.requireActivity(),
            toActivityResult(
                LoginResult.LoggedIn(
                    masterAccount.uid,
                    masterAccount.accountType,
                    LoginAction.QR_ON_TV,
                    null)))
      }
    }
  }
}
