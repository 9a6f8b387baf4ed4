/*
 * Routes a result by kind. Kind 0 reports an auth-by-track failure and shows a retry or cancel
 * dialog. Kind 1 shows a UiError in a fragment. Any other kind returns a string to the caller of a
 * DomikActivity and finishes it.
 */
package com.yandex.passport.internal.ui.authbytrack

import android.content.Intent
import android.util.Log
import androidx.core.os.bundleOf
import clickhandlers.DialogClickListener
import com.yandex.passport.R
import com.yandex.passport.internal.analytics.AnalyticsEvents
import com.yandex.passport.internal.analytics.AuthByTrackReporter
import com.yandex.passport.internal.ui.AlertDialogBuilder
import com.yandex.passport.internal.ui.UiError
import com.yandex.passport.internal.ui.base.BaseViewModelFragment
import com.yandex.passport.internal.ui.domik.DomikActivity
import com.yandex.passport.internal.ui.util.Consumer

// Several listeners share this class; [kind] selects which one an instance is.
class AuthByTrackResultHandler(
    val kind: Int,
    val target: Any
) : Consumer<Any> {
  override fun accept(param: Any) {
    when (kind) {
      0 -> {
        val it = param as UiError
        val activity = target as AuthByTrackActivity
        // The stack trace is logged as text, so the failure report carries the throwable's full
        // trace.
        activity.reporter.reportEvent(
          AnalyticsEvents.AuthByTrack.FAILED,
          "track_id" to AuthByTrackReporter.formatTrackId(activity.trackId),
          "message" to it.message,
          "error" to Log.getStackTraceString(it.throwable))
        val alert = AlertDialogBuilder(activity)
        // The raw error message is mapped to a string resource through the view model's
        // errorMessages table.
        alert.message = activity.getString(activity.viewModel.errorMessages.messageFor(it.message))
        alert.setPositiveButton(R.string.passport_reg_try_again, DialogClickListener(activity, 1))
        alert.negativeButtonText = activity.getText(R.string.passport_reg_cancel)
        // The negative button and cancelling the dialog both report a cancel and finish. Either
        // way out of the dialog ends the flow the same way.
        alert.negativeButtonListener = AuthByTrackDialogClickListener(0, activity)
        alert.show().setOnCancelListener(AuthByTrackCancelListener(activity))
      }

      1 -> {
        (target as BaseViewModelFragment<*>).showError(param as UiError)
      }

      else -> {
        val value = param as String
        val activity = target as DomikActivity
        val result = Intent()
        result.putExtras(bundleOf("task_id_value" to value))
        activity.setResult(3, result)
        activity.finish()
      }
    }
  }
}
