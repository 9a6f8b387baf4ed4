/*
 * Dialog button handler. Kind 0 reports a cancel for the activity's track and finishes the
 * activity. Any other kind asks the TV fragment's view model to authorize with its cookie.
 */
package com.yandex.passport.internal.ui.authbytrack

import android.content.DialogInterface
import com.yandex.passport.internal.ui.tv.TvAuthFragment

// Several listeners share this class; [kind] selects which one an instance is.
class AuthByTrackDialogClickListener(
    val kind: Int,
    val target: Any
) : DialogInterface.OnClickListener {
  override fun onClick(dialog: DialogInterface?, which: Int) {
    when (kind) {
      0 -> {
        val activity = target as AuthByTrackActivity
        activity.reporter.reportCancel(activity.trackId)
        activity.finish()
      }

      else -> {
        val fragment = target as TvAuthFragment
        // Throws if the cookie is still null.
        fragment.viewModel.authorize(fragment.cookie!!)
      }
    }
  }
}
