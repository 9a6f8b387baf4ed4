/*
 * Wires auto-login into a host that can launch activities for results. On construction it
 * registers two launchers with the given caller: one for a contract that returns a uid, and one
 * for AutologinResultContract, whose result goes through AutoLoginCallbackAdapter. Both paths turn
 * a successful uid into a PassportAccount through passportApi.getAccount inside the given scope,
 * then emit the outcome, success or failure, to resultFlow. Because registration happens in init,
 * the performer must be built before its host reaches the started state, as the activity result
 * API requires.
 */
package com.yandex.passport.internal.autologin

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.contract.ActivityResultContract
import com.yandex.passport.api.PassportUiApi
import com.yandex.passport.api.PassportAccount
import com.yandex.passport.api.PassportApi
import com.yandex.passport.internal.entities.Uid
import com.yandex.passport.api.IntentFactory
import com.yandex.passport.internal.impl.PassportApiImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class NewAutologinPerformer(
  context: Context,
  kPassportUiApi: PassportUiApi,
  limitedApi: PassportApiImpl,
  val passportApi: PassportApi,
  intentFactory: IntentFactory,
  resultCaller: ActivityResultCaller,
  lifecycleScope: CoroutineScope,
  resultStateFlow: MutableSharedFlow<in Result<PassportAccount>>
) {
  /**
   * Exposed so AutoLoginCallbackAdapter can run its lookup in the same scope and emit into the
   * same flow as the first launcher.
   */
  val scope: CoroutineScope = lifecycleScope
  val resultFlow: MutableSharedFlow<in Result<PassportAccount>> = resultStateFlow

  init {
    // A failed result is forwarded as is; a successful uid is looked up as an account.
    resultCaller.registerForActivityResult(AutoLoginWithAccountContract()) {
      scope.launch {
        val value: Result<PassportAccount> = it.fold(
          onSuccess = { uid -> passportApi.getAccount(uid) },
          onFailure = { error -> Result.failure(error) }
        )
        // The emit runs in a nested coroutine, so the lookup coroutine does not wait on
        // subscribers of resultFlow.
        scope.launch {
          resultFlow.emit(value)
        }
      }
    }
    // With kind AUTO_LOGIN_RESULT_CALLBACK, the adapter repeats the same lookup-and-emit steps for
    // LoginResult values.
    resultCaller.registerForActivityResult(
      AutologinResultContract(),
      AutoLoginCallbackAdapter(AutoLoginCallbackAdapter.AUTO_LOGIN_RESULT_CALLBACK, this)::onActivityResult
    )
  }

  class AutoLoginWithAccountParams {
    // Hashing is not supported for these params.
    override fun hashCode(): Int = throw NullPointerException()

    /**
     * The class has no fields, so any two instances compare equal.
     */
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is AutoLoginWithAccountParams) return false
      return true
    }

    override fun toString(): String = "AutoLoginWithAccountParams(properties=null, account=null)"
  }

  class AutoLoginWithAccountContract : ActivityResultContract<AutoLoginWithAccountParams, Result<Uid>>() {
    override fun createIntent(context: Context, input: AutoLoginWithAccountParams): Intent {
      throw NullPointerException()
    }

    /**
     * A missing intent, missing extras or unreadable uid are all caught and reported as the same
     * IllegalStateException, without the original cause attached.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): Result<Uid> {
      return try {
        Result.success(Uid.fromBundle(intent!!.extras!!))
      } catch (e: Exception) {
        Result.failure(IllegalStateException("Internal error: Required response data is missing: uid"))
      }
    }
  }
}
