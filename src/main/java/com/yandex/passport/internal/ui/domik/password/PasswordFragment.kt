/*
 * Runs the password step of the sign-in flow. onCreate filters the track's auth methods, chooses a
 * main button, an optional second, social and phone-restore button, and collects analytics flags
 * into a PasswordScreenModel. onViewCreated then reads that model to set labels, visibility, hints
 * and click listeners, so onCreate must run first. createButtonAction maps each ButtonType to a
 * private handler, and each handler starts work on the view model from currentTrack. A browser
 * result comes back through onActivityResult and continues with cookie authorization.
 */
package com.yandex.passport.internal.ui.domik.password

import callbacks.LoadErrorCallback
import app.ui.actions.ClickAction
import androidx.activity.result.contract.ActivityResultContracts
import app.ui.util.ClickListener
import app.main.ui.CallbackHolder
import app.bind.DialogCallback
import app.bind.ViewEventHandler
import android.app.Activity
import android.content.Intent
import com.yandex.passport.api.LoginMode
import com.yandex.passport.api.SocialConfiguration as SocialNetwork
import android.os.Bundle
import android.telephony.PhoneNumberUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.viewModelScope
import com.yandex.passport.R
import com.yandex.passport.internal.UidHolder
import com.yandex.passport.internal.analytics.AnalyticsEvents
import com.yandex.passport.internal.di.PassportDi
import com.yandex.passport.internal.di.component.PassportProcessGlobalComponent
import com.yandex.passport.internal.di.component.imageLoadingClient
import com.yandex.passport.internal.entities.Cookie
import com.yandex.passport.internal.entities.Uid
import com.yandex.passport.internal.flags.FeatureFlags
import com.yandex.passport.internal.flags.FlagValue
import com.yandex.passport.internal.network.requester.ImageLoadingClient
import com.yandex.passport.internal.network.response.AuthMethod
import com.yandex.passport.internal.ui.UiError
import com.yandex.passport.internal.ui.base.BaseViewModelFragment
import com.yandex.passport.internal.ui.browser.BrowserLauncher
import com.yandex.passport.internal.ui.domik.AuthTrack
import com.yandex.passport.internal.ui.domik.LiteTrack
import com.yandex.passport.internal.ui.domik.PasswordScreenModel
import com.yandex.passport.internal.ui.domik.PasswordScreenModel.ButtonModel
import com.yandex.passport.internal.ui.domik.PasswordScreenModel.ButtonType
import com.yandex.passport.internal.ui.domik.RegTrack
import com.yandex.passport.internal.ui.domik.RegTrack.RegTrackStage
import com.yandex.passport.internal.ui.domik.accountnotfound.AccountNotFoundClickListener
import com.yandex.passport.internal.ui.domik.base.BaseDomikFragment
import com.yandex.passport.internal.ui.domik.identifier.authorizeByPassword
import com.yandex.passport.internal.ui.domik.identifier.requestSmsRegistration
import com.yandex.passport.internal.ui.domik.identifier.sendSms
import com.yandex.passport.internal.ui.domik.identifier.startAuthorization
import com.yandex.passport.internal.ui.util.TextWatcherAdapter
import com.yandex.passport.legacy.lx.ImageLoadChain
import com.yandex.passport.legacy.lx.LegacySubscription
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class PasswordFragment : BaseDomikFragment<PasswordDomikViewModel, AuthTrack>() {
    /**
     * Built once in onCreate and read by onViewCreated, onScreenShown and onSocialClick, so none
     * of these may run before onCreate.
     */
    lateinit var passwordScreenModel: PasswordScreenModel
    lateinit var imageLoadingClient: ImageLoadingClient
    /**
     * Held so that onDestroyView can cancel an avatar load that is still pending when the view
     * goes away.
     */
    var avatarSubscription: LegacySubscription? = null
    var passwordViews: PasswordScreenViews? = null

    /**
     * Valid only after onViewCreated assigns passwordViews; before that the !! throws a
     * NullPointerException.
     */
    private val views: PasswordScreenViews
        get() = passwordViews!!

    /**
     * Registered as a field initializer so that registration happens while the fragment is being
     * constructed, which AndroidX requires to happen before the fragment is created.
     */
    val activityLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), CallbackHolder(3, this))

    companion object {
        @JvmField
        val TAG: String = PasswordFragment::class.java.canonicalName!!

        // Stores the error and the account-changing flag in the arguments, so they survive
        // fragment recreation and onCreate can read them.
        fun create(authTrack: AuthTrack, isAccountChangingAllowed: Boolean, error: UiError?): PasswordFragment {
            // The cast and the later arguments!! rely on baseNewInstance returning this fragment
            // with an arguments bundle already set; otherwise they throw.
            val fragment = BaseDomikFragment.baseNewInstance(authTrack) { PasswordFragment() } as PasswordFragment
            val arguments = fragment.arguments!!
            arguments.putParcelable("error_code", error)
            arguments.putParcelable("uid_for_relogin", null)
            arguments.putBoolean("is_account_changing_allowed", isAccountChangingAllowed)
            return fragment
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request code 102 is handled here; every result, handled or not, is still passed to
        // super.
        if (requestCode == 102) {
            // Any other result, or a missing intent or extras, counts as a cancelled browser step.
            // A successful result without the cookie throws.
            if (resultCode == Activity.RESULT_OK && data != null && data.extras != null) {
                val cookie = data.getParcelableExtra<Cookie>("webview-result")
                    ?: throw IllegalStateException("webview-result is missing")
                // The cookie is copied into the fragment's arguments, so it is stored with them,
                // before authorization starts.
                requireArguments().putAll(Bundle().apply { putParcelable("passport-cookie", cookie) })
                statefulReporter.reportWebAmEvent(4, 27, emptyMap())
                viewModel.authorizeByCookie(currentTrack, cookie)
            } else {
                statefulReporter.reportWebAmEvent(4, 28, emptyMap())
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if the fragment was created without arguments; create always sets them.
        val args = arguments!!
        val parcelable = args.getParcelable<UiError>("error_code")
        if (parcelable != null) {
            // postValue delivers the error on the main thread later, so observers set up in
            // setupViewModel or the view can still receive it.
            viewModel.errors.postValue(parcelable)
        }
        // Removed after it is read, so a recreated fragment, which keeps its arguments, does not
        // post the same error a second time.
        args.remove("error_code")
        args.getParcelable<Uid>("uid_for_relogin")
        // The reporter, flag repository and image client must be set here, before onViewCreated
        // and the click handlers use them.
        val component = PassportDi.getPassportProcessGlobalComponent()
        statefulReporter = component.statefulReporter
        flagRepository = component.flagRepository
        imageLoadingClient = component.imageLoadingClient
        val track = currentTrack
        val authMethods = track.authMethods
        // A null method list becomes empty, and an empty list reaches the throwing else branch of
        // the main-button choice below.
        val filteredAuthMethods = if (authMethods != null) {
            // The method at ordinal 1 is only offered for auth source ONE_OR_MORE_ACCOUNT when the account can be changed
            authMethods.filter { method ->
                method.ordinal != 1 || (track.authSource == LoginMode.ONE_OR_MORE_ACCOUNT && track.canChangeAccount)
            }
        } else {
            emptyList()
        }
        val size = filteredAuthMethods.size
        val hasPhoneNumber = track.phoneNumber != null
        val socialRegistration = track.properties.visualProperties.isSocialAuthorizationEnabled
        val shouldAddTheOtherPassportButton = filteredAuthMethods.contains(AuthMethod.PASSWORD) ||
                filteredAuthMethods.contains(AuthMethod.OTP)
        // [PASSWORD] gives size 1 and the passport_login label. [PASSWORD, SMS_CODE] gives size 2
        // and the enter-with-password label, as does [PASSWORD, OTP].
        val isSinglePasswordMethod = shouldAddTheOtherPassportButton && size == 1
        // Priority is PASSWORD or OTP, then MAGIC_LINK, then SMS_CODE. A list holding only social
        // methods, such as one social entry, matches none of these and throws.
        val nextButtonModel = when {
            filteredAuthMethods.contains(AuthMethod.PASSWORD) || filteredAuthMethods.contains(AuthMethod.OTP) -> {
                ButtonModel(
                    if (isSinglePasswordMethod) {
                        R.string.passport_login
                    } else {
                        R.string.passport_enter_with_password_button
                    },
                    ButtonType.PASSWORD,
                    0
                )
            }
            filteredAuthMethods.contains(AuthMethod.MAGIC_LINK) -> {
                ButtonModel(
                    R.string.passport_login_magiclink_button,
                    ButtonType.MAGIC_LINK,
                    0
                )
            }
            filteredAuthMethods.contains(AuthMethod.SMS_CODE) -> {
                ButtonModel(
                    R.string.passport_auth_by_sms_button,
                    ButtonType.SMS,
                    0
                )
            }
            else -> throw RuntimeException("nextButton should not be null")
        }
        // The magic link is offered as the second button only when PASSWORD or OTP holds the main
        // button. Otherwise SMS_CODE is used when present, unless it already holds the main button. For example, [MAGIC_LINK,
        // SMS_CODE] gives MAGIC_LINK as the main button and SMS as the second, and [PASSWORD,
        // MAGIC_LINK, SMS_CODE] gives PASSWORD and MAGIC_LINK, with no SMS button.
        val secondNextButtonModel = if (shouldAddTheOtherPassportButton && filteredAuthMethods.contains(AuthMethod.MAGIC_LINK)) {
            ButtonModel(
                R.string.passport_login_magiclink_button,
                ButtonType.MAGIC_LINK,
                0
            )
        } else {
            // [PASSWORD, SMS_CODE] gives SMS as the second button. [SMS_CODE] alone gives null,
            // because SMS already holds the main button.
            if (filteredAuthMethods.contains(AuthMethod.SMS_CODE) &&
                (shouldAddTheOtherPassportButton || filteredAuthMethods.contains(AuthMethod.MAGIC_LINK))) {
                ButtonModel(
                    R.string.passport_auth_by_sms_button,
                    ButtonType.SMS,
                    0
                )
            } else {
                null
            }
        }
        val socialAuthMethod = filteredAuthMethods.firstOrNull { method -> method.isSocial }
        // The social button appears only when no second button was chosen and social authorization
        // is enabled in the visual properties. [PASSWORD, social] can show it; [PASSWORD,
        // MAGIC_LINK, social] cannot.
        val allowNextAuthMethods = if (secondNextButtonModel == null && socialAuthMethod != null && socialRegistration) {
            ButtonModel(
                socialAuthMethod.textRes,
                ButtonType.SOCIAL,
                socialAuthMethod.iconRes
            )
        } else {
            null
        }
        // Offered only when SMS_CODE is absent and the track has a phone number. For example,
        // [PASSWORD] with a phone number shows the restore button.
        val neophonishButtonModel = if (!filteredAuthMethods.contains(AuthMethod.SMS_CODE) && hasPhoneNumber) {
            ButtonModel(
                R.string.passport_password_neophonish_restore,
                ButtonType.NEO_PHONISH_RESTORE,
                0
            )
        } else {
            null
        }
        // TOTP mode follows OTP alone. [PASSWORD, OTP] still shows the TOTP hint and placeholder
        // in onViewCreated.
        val shouldShowTotp = filteredAuthMethods.contains(AuthMethod.OTP)
        // Null when there is no social method, or when fromProviderCode returns null for the
        // method's provider code.
        val socialUid = if (socialAuthMethod != null) {
            SocialNetwork.fromProviderCode(socialAuthMethod.socialProvider)?.let { configuration -> UidHolder.from(configuration, null) }
        } else {
            null
        }
        // A LinkedHashMap keeps the keys in insertion order for the analytics parameters that
        // onScreenShown reports.
        val postAuthActionStats = LinkedHashMap<String, String>()
        if (filteredAuthMethods.contains(AuthMethod.SMS_CODE)) {
            postAuthActionStats["auth_by_sms_code_button_showed"] = "1"
        }
        if (filteredAuthMethods.contains(AuthMethod.MAGIC_LINK)) {
            postAuthActionStats["magic_link_button_showed"] = "1"
        }
        if (!filteredAuthMethods.contains(AuthMethod.SMS_CODE) && hasPhoneNumber) {
            postAuthActionStats["neophonish_button_showed"] = "1"
        }
        val shownSocialMethod = filteredAuthMethods.firstOrNull { method -> method.isSocial }
        if (shownSocialMethod != null) {
            postAuthActionStats["social_button_showed"] = shownSocialMethod.analyticsName
        }
        passwordScreenModel = PasswordScreenModel(
            nextButtonModel,
            secondNextButtonModel,
            allowNextAuthMethods,
            neophonishButtonModel,
            shouldAddTheOtherPassportButton,
            shouldShowTotp,
            socialUid,
            postAuthActionStats
        )
        // Runs after the model is built, so the view-model wiring in the base class sees the
        // finished screen state.
        setupViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val passwordLayout = domikComponent()
            .domikDesignProvider
            .passwordLayout
        // The layout comes from the domik design provider, so the same fragment can inflate
        // different designs; attachToRoot is false because the fragment manager attaches the view.
        return inflater.inflate(passwordLayout, container, false)
    }

    override fun onDestroyView() {
        val avatarSubscription = avatarSubscription
        if (avatarSubscription != null) {
            avatarSubscription.cancel()
        }
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val screenViews = PasswordScreenViews(view)
        // Assigned before any use of views below, because the views getter dereferences
        // passwordViews.
        passwordViews = screenViews
        val authTrack = currentTrack
        val primaryName = authTrack.primaryName
        // With a primary name only that name is shown. Otherwise the login, or a formatted phone
        // number, becomes the primary text and the secondary name is shown if present.
        if (primaryName != null) {
            screenViews.textPrimaryDisplayName.text = primaryName
            screenViews.textSecondaryDisplayName.visibility = View.GONE
        } else {
            val language = getString(R.string.passport_ui_language)
            // Falls back to the phone number; if both are null this throws. When formatNumber
            // returns null, the raw number is shown.
            val login = authTrack.displayLogin()
                ?: (authTrack.phoneForFormatting() ?: throw NullPointerException("Identifier null")).let { phoneNumber ->
                    PhoneNumberUtils.formatNumber(phoneNumber, language) ?: phoneNumber
                }
            screenViews.textPrimaryDisplayName.text = login
            val secondaryDisplayName = currentTrack.secondaryName
            if (secondaryDisplayName != null) {
                screenViews.textSecondaryDisplayName.text = secondaryDisplayName
            } else {
                screenViews.textSecondaryDisplayName.visibility = View.GONE
            }
        }
        val masterAccount = currentTrack.masterAccount
        // The master account's avatar wins only when its URL is set and it is not flagged empty;
        // otherwise the track's avatarUrl is used, which may be null.
        val avatarUrl = if (masterAccount?.avatarUrl != null && !masterAccount.isAvatarEmpty) {
            masterAccount.avatarUrl
        } else {
            currentTrack.avatarUrl
        }
        val leftIcon = views.imageAvatar
        if (avatarUrl != null) {
            // The subscription is stored so onDestroyView can cancel it.
            avatarSubscription = ImageLoadChain(imageLoadingClient.loadImage(avatarUrl))
                .subscribe(DialogCallback(4, leftIcon), LoadErrorCallback())
        }
        leftIcon.setImageResource(R.drawable.passport_next_avatar_placeholder)
        views.buttonForgotPassword.setOnClickListener(ClickAction(3, this))
        views.editPassword.addTextChangedListener(TextWatcherAdapter(ViewEventHandler(2, this)))
        val screenModel = passwordScreenModel
        views.buttonNext.setText(screenModel.nextButton.textRes)
        // The main button is always shown; only the second, restore and social buttons can be
        // hidden.
        views.buttonNext.setOnClickListener(PasswordButtonClickListener(this, screenModel))
        val secondaryButton = screenModel.secondaryButton
        if (secondaryButton != null) {
            views.buttonSecondNext.setVisibility(View.VISIBLE)
            views.buttonSecondNext.setText(secondaryButton.textRes)
            views.buttonSecondNext.setOnClickListener(PasswordAltButtonClickListener(this, screenModel))
        } else {
            views.buttonSecondNext.setVisibility(View.GONE)
        }
        val neoPhonishButton = screenModel.neoPhonishButton
        if (neoPhonishButton != null) {
            views.buttonNeophonishRestore.setVisibility(View.VISIBLE)
            views.buttonNeophonishRestore.setText(neoPhonishButton.textRes)
            views.buttonNeophonishRestore.setOnClickListener(ClickListener(this, 2, screenModel))
        } else {
            views.buttonNeophonishRestore.setVisibility(View.GONE)
        }
        val socialButton = screenModel.socialButton
        if (socialButton != null) {
            views.buttonSocial.setVisibility(View.VISIBLE)
            views.buttonSocial.setText(socialButton.textRes)
            views.buttonSocial.setIcon(socialButton.iconRes)
            views.buttonSocial.setOnClickListener(AccountNotFoundClickListener(this, screenModel, 1))
        } else {
            views.buttonSocial.setVisibility(View.GONE)
        }
        // Without PASSWORD or OTP there is nothing to type, so the password field and the
        // forgot-password button are hidden.
        if (!screenModel.shouldAddTheOtherPassportButton) {
            views.editPasswordLayout.setVisibility(View.GONE)
            views.buttonForgotPassword.setVisibility(View.GONE)
        } else {
            // In the testing environment the forgot-password button is hidden even when a password
            // can be entered.
            if (currentTrack.properties.filter.primaryEnvironment.isTesting()) {
                views.buttonForgotPassword.setVisibility(View.GONE)
            }
            if (screenModel.shouldShowTotp) {
                val totpLabel = getString(R.string.passport_totp_placeholder)
                views.editPasswordLayout.hint = totpLabel
                // The safe calls skip these views when the inflated layout does not provide them.
                views.imageTotpHint?.setVisibility(View.GONE)
                views.textTotpHint?.setVisibility(View.VISIBLE)

                val totpHintText = currentTrack.let { track ->
                    val login = track.secondaryName
                    val phone = track.phoneNumber
                    // With both a secondary name and a phone number the hint names both. Otherwise
                    // it uses the same login-or-formatted-phone identifier as the display name and
                    // throws if neither exists.
                    if (login != null && phone != null) {
                        getString(R.string.passport_password_enter_text_for_phone_w_login_yakey, login, phone)
                    } else {
                        val language = getString(R.string.passport_ui_language)
                        val identifier = track.displayLogin()
                            ?: (track.phoneForFormatting() ?: throw NullPointerException("Identifier null")).let { phoneNumber ->
                                PhoneNumberUtils.formatNumber(phoneNumber, language) ?: phoneNumber
                            }
                        getString(R.string.passport_password_enter_text_yakey, identifier)
                    }
                }
                views.textTotpHint?.setText(totpHintText)
                // The hint is also announced, so screen-reader users hear which code to enter.
                view.announceForAccessibility(totpHintText)

            } else {
                val selectPasswordLabel = getString(R.string.passport_password_enter_placeholder)
                views.editPasswordLayout.hint = selectPasswordLabel
                val enterPasswordLabel = getString(R.string.passport_enter_password)
                view.announceForAccessibility(enterPasswordLabel)
            }
        }
        // The keyboard opens only on first creation, not after restore, and only when the main
        // button is the sole action on screen.
        if (savedInstanceState == null && secondaryButton == null && socialButton == null && neoPhonishButton == null) {
            BaseViewModelFragment.showKeyboard(views.editPassword, null)
        }
        commonViewModel.resultEvent.observe(viewLifecycleOwner, PasswordVisibilityObserver(this, screenModel))
        // The checkbox appears only when the flag value is AS_CHECKBOX and the browser check in
        // BrowserLauncher returns false; showing it is reported once per view creation.
        if (flagRepository.get(FeatureFlags.nativeToBrowserExp) == FlagValue.AS_CHECKBOX) {
            val packageManager = requireActivity().packageManager
            if (!BrowserLauncher.isYandexBrowserDefault(packageManager)) {
                views.checkboxNativeToBrowser.setVisibility(View.VISIBLE)
                eventReporter.analyticsTrackerWrapper.report(AnalyticsEvents.NativeToBrowser.checkboxShown, emptyMap())
            }
        }
        // Bound to the view lifecycle, so the screenshot disabler follows the view rather than the
        // fragment.
        viewLifecycleOwner.lifecycle.addObserver(views.screenshotDisabler)
    }

    override fun createViewModel(component: PassportProcessGlobalComponent): PasswordDomikViewModel {
        return domikComponent().newPasswordViewModel()
    }

    /**
     * While progress is visible the second, restore and social buttons are disabled, so no second
     * request can start during one in flight.
     */
    override fun setProgressVisible(whetherVisible: Boolean) {
        super.setProgressVisible(whetherVisible)
        val enabled = !whetherVisible
        views.buttonSecondNext.setEnabled(enabled)
        views.buttonNeophonishRestore.setEnabled(enabled)
        views.buttonSocial.setEnabled(enabled)
    }

    override fun getScreenId(): Int = 4

    override fun shouldHandleError(errorCode: String): Boolean {
        // Only these three error codes are handled by this screen; any other code returns false.
        return "password.not_matched" == errorCode || "password.empty" == errorCode || "action.required_external_or_native" == errorCode
    }

    override fun onScreenShown() {
        // Reports screen 4 with the analytics parameters collected in onCreate.
        statefulReporter.reportScreen(4, passwordScreenModel.analyticsParams)
    }

    fun createButtonAction(buttonType: ButtonType): () -> Unit {
        // The when is an exhaustive expression over ButtonType, so adding a type fails to compile
        // until a handler is mapped here.
        return when (buttonType) {
            ButtonType.PASSWORD -> ::onAuthorizeByPassword
            ButtonType.SMS -> ::onAuthorizeBySms
            ButtonType.MAGIC_LINK -> ::onAuthorizeByMagicLink
            ButtonType.NEO_PHONISH_RESTORE -> ::onNeoPhonishRestore
            ButtonType.SOCIAL -> ::onSocialClick
        }
    }

    private fun onAuthorizeByPassword() {
        statefulReporter.reportNext()

        val password = views.editPassword.text.toString()
        val isBrowserChecked = views.checkboxNativeToBrowser.isChecked

        // The checkbox state is written back to currentTrack, so later steps and recreated screens
        // see the same useBrowserAuth choice.
        val updatedTrack = currentTrack.copy(useBrowserAuth = isBrowserChecked)
        currentTrack = updatedTrack

        val passwordViewModel = viewModel
        val action = updatedTrack.withPassword(password)
        // Without a login on the action, the full authorization start runs; with one, the password
        // is checked directly. Both run in viewModelScope, so they are cancelled when the view
        // model is cleared.
        if (action.login == null) {
            passwordViewModel.viewModelScope.launch { passwordViewModel.startAuthorization(action) }
        } else {
            passwordViewModel.viewModelScope.launch(
                block = { passwordViewModel.authorizeByPassword(action) }
            )
        }
    }

    private fun onAuthorizeBySms() {
        // Reported against whatever screen the reporter currently holds, not a fixed id.
        statefulReporter.reportWebAmEvent(statefulReporter.screen, 31, emptyMap())
        val passwordViewModel = viewModel
        val track = currentTrack
        // The track is captured before the launch, so the SMS request uses the state at click
        // time, on the IO dispatcher.
        passwordViewModel.viewModelScope.launch(
            Dispatchers.IO,
            block = { passwordViewModel.sendSms(track) }
        )
    }

    private fun onAuthorizeByMagicLink() {
        statefulReporter.reportWebAmEvent(statefulReporter.screen, 30, emptyMap())
        val passwordViewModel = viewModel
        val track = currentTrack
        // The current track is wrapped in a LiteTrack with request code 0 and handed to the
        // magic-link interaction, not launched as a coroutine here.
        passwordViewModel.magicLinkInteraction.submitCurrentTrack(
            LiteTrack.from(track, requestCode = 0)
        )
    }

    private fun onNeoPhonishRestore() {
        val passwordViewModel = viewModel
        // Auto-login is turned off and the password cleared, so the password passed to RegTrack
        // below is always null.
        val track = currentTrack.copy(isAutoLogin = false, password = null)
        // Arguments are positional; the stage NEOPHONISH_RESTORE_PASSWORD sets the purpose of the
        // registration track, and the null and false slots leave those fields unset.
        val regTrack = RegTrack(
            track.properties,
            track.trackId,
            track.login,
            track.password,
            track.phoneNumber,
            null,
            null,
            null,
            track.suggestedLogin,
            RegTrackStage.NEOPHONISH_RESTORE_PASSWORD,
            track.masterAccount,
            track.authSource,
            null,
            null,
            false,
            track.unsubscribeMailing
        )
        passwordViewModel.viewModelScope.launch(
            Dispatchers.IO,
            block = { passwordViewModel.requestSmsRegistration(regTrack) }
        )
    }

    private fun onSocialClick() {
        val domikRouter = domikComponent().getDomikRouter()
        // Throws if the model's socialConfiguration is null.
        val socialConfiguration = passwordScreenModel.socialConfiguration!!
        domikRouter.startSocialAuth(
            true,
            socialConfiguration,
            true,
            null
        )
    }

}
