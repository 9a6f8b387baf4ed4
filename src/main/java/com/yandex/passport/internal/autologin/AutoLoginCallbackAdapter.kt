/*
 * Routes results from activity-result launchers, legacy lx callbacks and Play services failure
 * listeners to one of several handlers chosen by the integer kind fixed at construction. Each
 * handler casts target to the type its kind expects, so pairing a kind with the wrong target fails
 * with ClassCastException only when a value is delivered. onActivityResult handles the auto-login
 * result, the support login result (which either launches the sloth flow or finishes the activity)
 * and a phone-number hint result. onResult handles login validation errors, social bind errors, an
 * avatar bitmap and username text changes, while onFailure treats the target as a phone-number
 * event.
 */
package com.yandex.passport.internal.autologin

import com.yandex.passport.api.PassportAccount
import com.yandex.passport.internal.entities.LoginResult
import com.yandex.passport.internal.entities.toUid
import com.yandex.passport.internal.ui.base.BaseViewModelFragment
import kotlinx.coroutines.launch
import android.app.Activity

/**
 * Shared callback object: [kind] selects the handler and [target] is the object that handler works on.
 */
class AutoLoginCallbackAdapter(val kind: Int, val target: Any) : androidx.activity.result.ActivityResultCallback<Any?>,
    com.yandex.passport.legacy.lx.Callback<Any?>, com.google.android.gms.tasks.OnFailureListener {
  /**
   * @param value The result value
   */
  override fun onActivityResult(value: Any?) {
    // Only kinds 0 and 4 have their own branch here; every other kind is handled as a phone-number
    // hint result.
    when (kind) {
      AUTO_LOGIN_RESULT_CALLBACK -> {
        @Suppress("UNCHECKED_CAST")
        val result = value as Result<LoginResult>
        val performer = target as NewAutologinPerformer
        // The account lookup runs in the performer's scope; a failed login result skips getAccount
        // and is forwarded unchanged.
        performer.scope.launch {
          val accountResult: Result<PassportAccount> = result.fold(
            onSuccess = { loginResult -> performer.passportApi.getAccount(loginResult.uid) },
            onFailure = { Result.failure(it) }
          )
          // Emitting from a nested coroutine lets the lookup coroutine end without waiting on
          // subscribers of resultFlow, since emit may suspend until they take the value.
          performer.scope.launch {
            performer.resultFlow.emit(accountResult)
          }
        }
      }
      AUTO_LOGIN_SUPPORT_CALLBACK -> {
        val result = value as com.yandex.passport.api.LoginResult
        val activity = target as com.yandex.passport.internal.ui.authsdk.AuthSdkActivity
        // Only Success continues to the sloth flow; Cancelled and every other value
        // finish the activity.
        if (result is com.yandex.passport.api.LoginResult.Success) {
          if (logging.Logger.controller.isEnabled) {
            logging.Logger.log(logging.LogLevel.DEBUG, null, "result $result")
          }
          // Without extras the activity cannot rebuild its params, so this throws instead of
          // finishing.
          val args = activity.intent.extras ?: throw IllegalStateException("Required value was null.")
          val authSdkParams = com.yandex.passport.internal.ui.authsdk.AuthSdkParams.Factory.fromExtras(activity, args)
          val autoLoginProperties = result
          // The uid chosen by auto-login becomes the selected uid in the copied params and is also
          // passed when building the sloth params from them.
          val authSdkParams1 =
            authSdkParams.copy(selectedUid = autoLoginProperties.uid.toUid())
          val slothParams = authSdkParams1.toSlothParams(
            autoLoginProperties.uid.toUid()
          )
          activity.slothLauncher.launch(slothParams)
        } else if (result == com.yandex.passport.api.LoginResult.Cancelled) {
          activity.finish()
        } else {
          activity.finish()
        }
      }
      else -> {
        val result = value as androidx.activity.result.ActivityResult
        val fragment = target as com.yandex.passport.internal.ui.domik.common.DomikPhoneNumberFragment
        // Any exception while reading the hint or updating the views is logged at WARN and
        // swallowed, so a failed hint does not reach the fragment's caller.
        try {
          val helper = com.google.android.gms.auth.api.identity.Identity.getSignInClient(fragment.requireActivity())
          // result.data is the intent returned by the hint picker; reading a number from it can
          // throw, which the catch below handles.
          val phoneNumber = helper.getPhoneNumberFromIntent(result.data)
          fragment.phoneInput().setText(phoneNumber)
          fragment.onPhoneNumberSet()
          // The keyboard is shown only when the fragment's keyboardRequested flag is set.
          if (fragment.keyboardRequested) {
            BaseViewModelFragment.showKeyboard(fragment.phoneInput(), fragment.keyboardHelper)
          }
        } catch (e: Exception) {
          if (logging.Logger.controller.isEnabled) logging.Logger.log(
            logging.LogLevel.WARN, null, "Phone Number Hint launcher failed", e
          )
        }
      }
    }
  }

  /**
   * @param value The delivered value.
   */
  override fun onResult(value: Any?) {
    when (kind) {
      AVAILABILITY_CHECK_ERROR_CALLBACK -> {
        val e = value as Throwable
        val interaction = target as com.yandex.passport.internal.interaction.LoginValidationInteraction
        val loginValidationResultViewModel = interaction.state
        // Network errors become INVALID with the exception's own message; message!! throws if that
        // message is null.
        if (e is com.yandex.passport.internal.network.exception.NetworkException) {
          loginValidationResultViewModel.postValue(com.yandex.passport.internal.interaction.LoginValidationInteraction.ValidationResult(com.yandex.passport.internal.interaction.LoginValidationInteraction.ValidationStatus.INVALID, e.message!!))
        } else {
          // Any other error leaves validity undecided as INDETERMINATE and is logged only at
          // DEBUG.
          loginValidationResultViewModel.postValue(com.yandex.passport.internal.interaction.LoginValidationInteraction.ValidationResult(com.yandex.passport.internal.interaction.LoginValidationInteraction.ValidationStatus.INDETERMINATE, "unknown error"))
          if (logging.Logger.controller.isEnabled) logging.Logger.log(
            logging.LogLevel.DEBUG, null, "Error validate login", e
          )
        }
      }
      BIND_SOCIAL_ERROR_CALLBACK -> {
        val e = value as Throwable
        val bindSocialActivity = target as com.yandex.passport.internal.ui.SocialBindActivity
        com.yandex.passport.legacy.LegacyLogger.d("Error getting master token on binding social to passport account", e)
        // No uid is known at this point, so only the environment is reported.
        bindSocialActivity.eventReporter.reportSocialBindError(bindSocialActivity.properties.environment, null, e)
        // RESULT_CANCELED tells the caller that no binding took place.
        bindSocialActivity.setResult(Activity.RESULT_CANCELED)
        bindSocialActivity.finish()
      }
      AUTO_LOGIN_FAILURE_CALLBACK -> {
        val bitmap = value as android.graphics.Bitmap
        val activity = target as com.yandex.passport.internal.ui.AutoLoginActivity
        // Android views must be touched on the main thread, so this branch relies on being called
        // there.
        activity.imageAvatar.setImageBitmap(bitmap)
      }
      else -> {
        // The Editable is not read; only the change notification matters to the fragment.
        val editable = value as android.text.Editable
        val fragment = target as com.yandex.passport.internal.ui.domik.common.DomikCommonUsernameFragment
        fragment.onInputChanged()
      }
    }
  }

  /**
   * @param exception The error.
   */
  override fun onFailure(exception: Exception) {
    // onFailure ignores kind: whatever kind was given, target must be a ShowPhoneNumber event.
    val event = target as com.yandex.passport.sloth.SlothEvent.ShowPhoneNumber
    if (logging.Logger.controller.isEnabled) logging.Logger.log(logging.LogLevel.WARN, null, "Phone Number Hint failure", exception)
    // Passing null answers the event without a phone number.
    event.callback.invoke(null)
  }

  /**
   * Each kind value from 0 to 4 must stay distinct, because each selects a separate when branch;
   * only AUTO_LOGIN_RESULT_CALLBACK is visible outside this class.
   */
  companion object {
    const val AUTO_LOGIN_RESULT_CALLBACK = 0
    private const val AUTO_LOGIN_FAILURE_CALLBACK = 2
    private const val AVAILABILITY_CHECK_ERROR_CALLBACK = 1
    private const val BIND_SOCIAL_ERROR_CALLBACK = 3
    private const val AUTO_LOGIN_SUPPORT_CALLBACK = 4
  }
}
