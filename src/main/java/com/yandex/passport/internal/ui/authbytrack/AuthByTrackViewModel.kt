/*
 * Runs forward-track authorization in the view model scope and publishes the outcome. The account
 * goes to accountEvents, and a failure becomes a UiError on the inherited errors stream.
 */
package com.yandex.passport.internal.ui.authbytrack

import androidx.lifecycle.viewModelScope
import com.yandex.passport.R
import com.yandex.passport.internal.account.MasterAccount
import com.yandex.passport.internal.entities.TrackId
import com.yandex.passport.internal.ui.base.BaseViewModel
import com.yandex.passport.internal.ui.util.EventLiveData
import com.yandex.passport.internal.usecase.authorize.AuthorizeByForwardTrackUseCase
import kotlinx.coroutines.launch
import logging.LogLevel
import logging.Logger

class AuthByTrackViewModel(
    authorizeByForwardTrackUseCase: AuthorizeByForwardTrackUseCase
) : BaseViewModel() {

  val authorizeUseCase: AuthorizeByForwardTrackUseCase = authorizeByForwardTrackUseCase

  val accountEvents: EventLiveData<MasterAccount> = EventLiveData<MasterAccount>()

  /**
   * Maps the two known error strings to string resources. AuthByTrackResultHandler looks up its
   * dialog text here.
   */
  val errorMessages: AuthByTrackErrors = AuthByTrackErrors().also {
    it.errorToMessage.put("unknown error", R.string.passport_error_qr_unknown_error)
    it.errorToMessage.put("account.invalid_type", R.string.passport_error_qr_2fa_account)
  }

  fun authorizeByTrackId(trackId: TrackId) {
    // Each call launches a new coroutine, so repeated calls each start their own authorization.
    viewModelScope.launch {
      authorizeUseCase.execute(AuthorizeByForwardTrackUseCase.Params(trackId))
          .onSuccess { masterAccount ->
            accountEvents.l(masterAccount)
          }
          .onFailure { error ->
            if (Logger.delegate.isEnabled()) {
              Logger.log(LogLevel.ERROR, null, "Error authorize by track", error)
            }
            errors.l(errorMessages.toUiError(error))
          }
    }
  }
}
