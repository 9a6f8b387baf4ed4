package com.yandex.passport.internal.ui.authbytrack

import com.yandex.passport.internal.ui.base.BaseViewModelFragment
import com.yandex.passport.internal.ui.util.Consumer

// Several listeners share this class; [kind] selects which one an instance is.
class AuthByTrackBooleanHandler(
    val kind: Int,
    val target: Any
) : Consumer<Boolean> {
  /**
   * kind 0 ignores param and retries authorization with the activity's track id; other kinds
   * toggle progress.
   */
  override fun accept(param: Boolean) {
    when (kind) {
      0 -> {
        val activity = target as AuthByTrackActivity
        activity.viewModel.authorizeByTrackId(activity.trackId)
      }

      else -> {
        (target as BaseViewModelFragment<*>).setProgressVisible(param)
      }
    }
  }
}
