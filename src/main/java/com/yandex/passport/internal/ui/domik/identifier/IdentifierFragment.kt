/*
 * A login-entry screen fragment that reads an error and a stored result from its arguments in
 * onCreate, builds its view through IdentifierUi, and wires listeners in onViewCreated. The
 * one-shot flag credentialManagerRequestSent is saved with the instance state and read back in
 * both onCreate and onViewStateRestored. That flag decides whether onViewCreated prefills the
 * login field or runs a 3-second loading phase. The social block's visibility is recomputed from
 * the login filter, the visual properties and the domik visibility state. Factory builds an
 * instance through BaseDomikFragment.newInstance and then adds the error to its arguments.
 */
package com.yandex.passport.internal.ui.domik.identifier

import android.os.Bundle
import android.telephony.PhoneNumberFormattingTextWatcher
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.observe
import app.ui.clicklisteners.FlowClickListener
import app.ui.clicklisteners.RouterClickListener
import app.ui.tasks.DomikClickListener
import clickhandlers.ScreenClickListener
import com.yandex.passport.R
import com.yandex.passport.api.AccountType
import com.yandex.passport.internal.di.PassportDi
import com.yandex.passport.internal.di.component.PassportProcessGlobalComponent
import com.yandex.passport.internal.sloth.performers.SlothPerformer
import com.yandex.passport.internal.ui.UiError
import com.yandex.passport.internal.ui.authsdk.AuthSdkErrorHandler
import com.yandex.passport.internal.ui.authsdk.AuthSdkResultHandler
import com.yandex.passport.internal.ui.base.BaseViewModelFragment
import com.yandex.passport.internal.ui.domik.AuthTrack
import com.yandex.passport.internal.ui.domik.base.BaseDomikFragment
import com.yandex.passport.internal.ui.util.TextWatcherAdapter
import com.yandex.passport.internal.util.DebugUiClickListener
import com.yandex.passport.internal.util.DebugUiUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import views.onClick

/**
 * Экран ввода логина. Функционал зависит от переданных в аргументы [AuthTrack] параметров.
 */
class IdentifierFragment() : BaseDomikFragment<IdentifierViewModel, AuthTrack>() {

    /**
     * Becomes true when the loading phase starts, so a recreated fragment neither prefills the
     * login nor repeats the delay.
     */
    private var credentialManagerRequestSent = false
    var smartlockResult: IdentifierState? = null
    private val phoneNumberWatcher = PhoneNumberFormattingTextWatcher()
    /**
     * Built from lifecycleScope's context, so it shares that scope's Job and the delayed job
     * launched below is cancelled along with it.
     */
    private val coroutineScope = CoroutineScope(lifecycleScope.coroutineContext)

    /**
     * Both lateinit fields are assigned only in onViewCreated, and onDestroyView reads
     * debugUiUtil, so that order must hold.
     */
    private lateinit var socialButtonsHolder: SocialButtonsHolder
    private lateinit var debugUiUtil: DebugUiUtil

    override val flowType: Int
        get() = 2
    override val isSocialFlow: Boolean
        get() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val component: PassportProcessGlobalComponent = PassportDi.getPassportProcessGlobalComponent()
        eventReporter = component.eventReporter

        // An error passed through Factory is posted to the view model; a null argument posts
        // nothing.
        requireArguments().getParcelable<UiError>("error_code")?.let { error ->
            viewModel.errors.postValue(error)
        }

        // Stays null when the argument is absent.
        smartlockResult = requireArguments().getParcelable("smartlock_result")
        savedInstanceState?.let {
            credentialManagerRequestSent = it.getBoolean("credential_manager_request_sent", false)
        }
    }

    override fun createViewModel(component: PassportProcessGlobalComponent): IdentifierViewModel {
        return domikComponent.newIdentifierViewModel()
    }

    /**
     * Reports every error code as handled, whatever its value.
     */
    override fun isErrorHandled(errorCode: String): Boolean {
        return true
    }

    //
    // Lifecycle stuff
    //

    lateinit var ui: IdentifierUi
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The ui field must exist before onViewCreated, which reads it throughout.
        ui = IdentifierUi(requireActivity(), domikComponent.domikDesignProvider.identifierLayout)
        return ui.rootView
    }

    override fun onDestroyView() {
        val subscription = debugUiUtil.subscription
        // Cancels the debug subscription only if it is still active, then drops the reference so
        // the next view starts clean.
        if (subscription != null && !subscription.isCancelled) {
            subscription.cancel()
        }
        debugUiUtil.subscription = null
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean("credential_manager_request_sent", credentialManagerRequestSent)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val actionHandler = ActionHandler(this, view, ui)

        // Every text change in the login field is forwarded to the ActionHandler.
        ui.loginInput.addTextChangedListener(TextWatcherAdapter { actionHandler.accept(it) })

        ui.nextButton.setOnClickListener(RouterClickListener(2, this))
        ui.registrationButton.setOnClickListener(FlowClickListener(2, this))

        val forgotLoginButton: Button = view.findViewById(R.id.button_forgot_login)
        forgotLoginButton.setOnClickListener(DomikClickListener(4, this))

        // Team environments never show the forgot-login button.
        if (authTrack.environment.isTeam()) {
            forgotLoginButton.visibility = View.GONE
        }

        // The flag is saved in onSaveInstanceState and read back in onCreate. While it
        // is set, the initial login is not prefilled and the loading delay is not repeated.
        if (!credentialManagerRequestSent) {
            val initialLogin = authTrack.initialLogin
            // Prefill happens only with a non-null initial login that is not skipped; for "user"
            // the cursor is placed at offset 4, the end of the text.
            if (initialLogin != null && !authTrack.isLoginSkipped) {
                ui.loginInput.setText(initialLogin)
                ui.loginInput.setSelection(ui.loginInput.length())
            } else {
                // The loading phase blocks input, marks domik as loading, and hides the form
                // behind the progress indicator.
                ui.loginInput.isFocusable = false
                domikState.loadingState.value = true
                ui.progress.visibility = View.VISIBLE
                ui.scrollView.visibility = View.INVISIBLE

                // Set before launching, so a state save during the delay already stores true.
                credentialManagerRequestSent = true
                coroutineScope.launch {
                    // After 3000 ms the form is restored and the field re-enabled; the keyboard
                    // opens only when shouldRequestCredentialManager is true.
                    delay(3000)
                    domikState.loadingState.value = false
                    ui.progress.visibility = View.GONE
                    ui.scrollView.visibility = View.VISIBLE
                    ui.loginInput.apply {
                        isFocusable = true
                        isFocusableInTouchMode = true
                        isEnabled = true
                        if (shouldRequestCredentialManager()) {
                            BaseViewModelFragment.showKeyboard(this, ui.message)
                        }
                    }
                }
            }
        }

        // social
        socialButtonsHolder = SocialButtonsHolder(ui, authTrack.loginProperties)
        // All six social buttons share one SlothPerformer delegate, while the phone button gets
        // its own listener.
        val delegate = SlothPerformer(1, this)
        val socialButtons = socialButtonsHolder.socialButtons
        socialButtons.firstButton.onClick { delegate(it) }
        socialButtons.secondButton.onClick { delegate(it) }
        socialButtons.thirdButton.onClick { delegate(it) }
        socialButtons.fourthButton.onClick { delegate(it) }
        socialButtons.fifthButton.onClick { delegate(it) }
        socialButtons.sixthButton.onClick { delegate(it) }
        socialButtonsHolder.socialButtons.phoneButton.setOnClickListener(ScreenClickListener(5, this))

        // This hides the block at first; the visibilityState observer below can show it again.
        if (!isSocialOrPhonishEnabled()) {
            // hide social block
            ui.socialMessage.visibility = View.GONE
            ui.socialButtonsContainer.visibility = View.GONE
        }

        // Maps the account type ordinal to a hint: 1 gives the login placeholder, 2 the phone
        // prompt, and any other value, such as 0, the combined login-or-phone hint.
        val hintResId = when (authTrack.loginProperties.visualProperties.accountType.ordinal) {
            1 -> R.string.passport_credentials_login_placeholder
            2 -> R.string.passport_reg_account_enter_phone_number
            else -> R.string.passport_credentials_login_or_phone_placeholder
        }

        ui.loginLayout.hint = getString(hintResId)


        val textMessage = view.findViewById<TextView>(R.id.text_message)
        val message = authTrack.loginProperties.visualProperties.message

        // A null or empty message gives empty text and a hidden view.
        textMessage.text = if (TextUtils.isEmpty(message)) "" else message
        textMessage.visibility = if (TextUtils.isEmpty(message)) View.GONE else View.VISIBLE

        debugUiUtil = DebugUiUtil(PassportDi.getPassportProcessGlobalComponent().debugInfoUtil)
        ui.yandexLogo.setOnClickListener(DebugUiClickListener(debugUiUtil))

        // The social block shows only when it is enabled and the state is false; for example,
        // enabled with visible=true hides it.
        domikState.visibilityState.observe(viewLifecycleOwner) { visible ->
            val showSocial = isSocialOrPhonishEnabled() && !visible
            ui.socialMessage.visibility = if (showSocial) View.VISIBLE else View.GONE
            ui.socialButtonsContainer.visibility = if (showSocial) View.VISIBLE else View.GONE
        }
        domikState.resultState.observe(viewLifecycleOwner, AuthSdkResultHandler(2, this))
        viewModel.authTrackLiveData.observe(viewLifecycleOwner, AuthSdkErrorHandler(1, this))
        // The view is scrolled into view only when no credential-manager request applies.
        if (!shouldRequestCredentialManager()) {
            BaseViewModelFragment.scrollIntoView(view)
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Reads the flag again from the same key, with the same default of false as onCreate.
        savedInstanceState?.let {
            credentialManagerRequestSent = it.getBoolean("credential_manager_request_sent", false)
        }
    }

    /**
     * Возвращает true, если фильтр допускает социальные или phonish-аккаунты,
     * либо соцсети включены в свойствах отображения
     */
    private fun isSocialOrPhonishEnabled(): Boolean {
        val filter = authTrack.loginProperties.filter

        // True when the filter's account type flags include SOCIAL or PHONISH. The UI setting is
        // then not consulted.
        if (listOf(AccountType.SOCIAL, AccountType.PHONISH).any { filter.flags and it.flagValue != 0 }) {
            return true
        }

        // Reached only when neither bit is set.
        return authTrack.loginProperties.visualProperties.isSocialEnabled
    }

    fun shouldRequestCredentialManager(): Boolean {
        // True only when the device lacks the named system feature and social/phonish login is
        // disabled.
        val isNotYandex = !requireContext().packageManager.hasSystemFeature("android.hardware.type.yap")
        return isNotYandex && !isSocialOrPhonishEnabled()
    }

    companion object {
        @JvmField
        val TAG: String = IdentifierFragment::class.java.canonicalName ?: "IdentifierFragment"
    }

    object Factory {
        @JvmStatic
        fun createInstance(authTrack: AuthTrack, errorCode: UiError?): IdentifierFragment {
            return BaseDomikFragment.newInstance(authTrack) { IdentifierFragment() }.also {
                // The error is added after creation, so it can be null; onCreate then posts
                // nothing.
                it.requireArguments().putParcelable("error_code", errorCode)
            }
        }
    }
}
