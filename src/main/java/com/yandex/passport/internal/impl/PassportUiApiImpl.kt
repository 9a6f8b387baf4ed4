/*
 * Builds the UI-facing passport API. The init block registers activity-result contracts on the
 * given caller and attaches to each a callback that pushes results into shared flows. Callbacks
 * receive this instance so they can emit in its scope, which means results arrive in the caller's
 * coroutine scope. Only the login launcher is kept, and launchLogin starts it. Registration runs
 * in the constructor, so an instance must be built while the caller still accepts
 * registerForActivityResult calls, that is, before it is started.
 */
package com.yandex.passport.internal.impl

import android.content.Context
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import app.bind.WebViewResultHandler
import com.yandex.passport.api.PassportAccount
import com.yandex.passport.api.PassportApi
import com.yandex.passport.api.PassportContracts
import com.yandex.passport.api.PassportLoginProperties
import com.yandex.passport.api.LoginResult
import com.yandex.passport.api.PassportUiApi
import com.yandex.passport.internal.autologin.NewAutologinPerformer
import com.yandex.passport.internal.properties.LoginProperties
import app.jsbridge.MediaCaptureHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import app.tasks.CallbackAdapter

class PassportUiApiImpl(
  contracts: PassportContracts, // not stored directly; used only for launcher setup
  intentFactory: BaseImpl,
  resultCaller: ActivityResultCaller,
  scope: CoroutineScope,
  limitedApi: PassportApiImpl,
  passportApi: PassportApi,
  context: Context
) : PassportUiApi {

  // Coroutine scope used by the implementation
  val scope: CoroutineScope = scope

  // Result flows
  override val loginResults = MutableSharedFlow<Any?>(1)
  /**
   * Every flow here has replay 1. A collector that subscribes after an emission still gets the
   * latest value, and emitting never suspends while there are no collectors.
   */
  val uidResults = MutableSharedFlow<Any?>(1)
  val accountResults = MutableSharedFlow<Any?>(1)
  val cookieResults = MutableSharedFlow<Any?>(1)
  val logoutResults = MutableSharedFlow<LoginResult>(1)

  // Launcher for the login activity result contract
  val launcher: ActivityResultLauncher<PassportLoginProperties>

  /**
   * The supporting flows exist only inside the callbacks they are passed to. loginResults,
   * however, is shared by four callbacks (login, bindFinal, unlink and loginResult), so its
   * collectors receive items from all four screens.
   */
  init {
    // Supporting flows
    val loginOutcomes = MutableSharedFlow<Any?>(1)
    val bindPhoneOutcomes = MutableSharedFlow<Any?>(1)
    val authResults = MutableSharedFlow<Any?>(1)
    val unlinkResults = MutableSharedFlow<Any?>(1)
    val bindFinalResults = MutableSharedFlow<Any?>(1)
    val bindPhoneResults = MutableSharedFlow<Any?>(1)
    // Handed to NewAutologinPerformer together with the same caller, scope and factory, so
    // autologin registers and emits alongside the launchers below.
    val autologinResults = MutableSharedFlow<Result<PassportAccount>>(1)
    val bindIdentifierResults = MutableSharedFlow<Any?>(1)
    val accountPickResults = MutableSharedFlow<Any?>(1)
    val mediaOutcomes = MutableSharedFlow<Any?>(1)
    val mediaResults = MutableSharedFlow<Any?>(1)

    // Login activity launcher
    launcher = resultCaller.registerForActivityResult(contracts.loginContract(), ResultDispatcher(loginResults, this, loginOutcomes))

    // Autologin controller
    NewAutologinPerformer(
      context,
      this,
      limitedApi,
      passportApi,
      intentFactory,
      resultCaller,
      scope,
      autologinResults,
    )

    resultCaller.registerForActivityResult(contracts.bindPhoneContract(), ResultDispatcher(bindPhoneResults, this, bindPhoneOutcomes))
    resultCaller.registerForActivityResult(contracts.bindIdentifierContract(), EnumBundleArgument(bindIdentifierResults, this))
    resultCaller.registerForActivityResult(contracts.taskContract(), CallbackAdapter(this))
    resultCaller.registerForActivityResult(contracts.resultContract(), ResultHandler(1, this))

    // Additional launchers for different result contracts
    resultCaller.registerForActivityResult(contracts.bindFinalContract(), ResultDispatcherWithMapping(loginResults, this, bindFinalResults))
    resultCaller.registerForActivityResult(contracts.unlinkContract(), ResultDispatcherFallback(loginResults, this, unlinkResults))
    resultCaller.registerForActivityResult(contracts.accountPickContract(), EnumBundleArgument(accountPickResults, this))
    // Uses the callback constructor of AesCmac. Raw results go to loginResults, and mapped Result
    // values go to authResults.
    resultCaller.registerForActivityResult(contracts.loginResultContract(), AesCmac(loginResults, this, authResults))

    // Remaining launcher registrations for additional result contracts
    resultCaller.registerForActivityResult(contracts.mediaCaptureContract(), MediaCaptureHandler(mediaResults, this, mediaOutcomes, 1))
    resultCaller.registerForActivityResult(contracts.scopedResultContract(), ScopedResultCallback(2, this))
    resultCaller.registerForActivityResult(contracts.callbackContract(), CallbackDispatcher(0, this))
    resultCaller.registerForActivityResult(contracts.webViewContract(), WebViewResultHandler(2, this))
  }

  /**
   * Applies the caller's lambda to a fresh builder and then launches the login contract with the
   * built properties. The outcome is not returned; it arrives through the ResultDispatcher
   * registered in init.
   */
  override fun launchLogin(configure: LoginProperties.Builder.() -> Unit) {
    val builder = LoginProperties.Builder()
    builder.configure()
    val loginProps = builder.build()
    launcher.launch(loginProps)
  }

  companion object {
    /**
     * The UI API of [api] for [fragment] (BaseApiImpl.createUiApi): screens open through the SDK's router,
     * results are emitted in [scope].
     */
    fun create(api: BaseApiImpl, fragment: Fragment, scope: CoroutineScope): PassportUiApiImpl {
      // A single BaseImpl serves both as the intent factory inside PassportContracts and as the
      // factory for autologin. The fragment is both the result caller and the context source, and
      // requireContext throws if the fragment is not attached.
      val intentFactory = BaseImpl()
      return PassportUiApiImpl(
        PassportContracts(intentFactory), intentFactory, fragment, scope, PassportApiImpl(api), api, fragment.requireContext()
      )
    }
  }
}
