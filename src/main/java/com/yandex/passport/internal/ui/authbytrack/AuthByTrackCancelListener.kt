/*
 * Cancelling the dialog reports a cancel for the activity's track id, then finishes the activity.
 */
package com.yandex.passport.internal.ui.authbytrack

import android.content.DialogInterface

class AuthByTrackCancelListener(
  val activity: AuthByTrackActivity) : DialogInterface.OnCancelListener {
  override fun onCancel(dialog: DialogInterface?) {
    activity.reporter.reportCancel(activity.trackId)
    activity.finish()
  }
}
