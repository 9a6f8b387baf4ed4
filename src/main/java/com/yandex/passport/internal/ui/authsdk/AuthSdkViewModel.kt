package com.yandex.passport.internal.ui.authsdk

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.viewModelScope
import com.yandex.passport.internal.AccountsSnapshot
import com.yandex.passport.internal.account.MasterAccount
import com.yandex.passport.internal.analytics.EventReporter
import com.yandex.passport.internal.core.accounts.AccountProvider
import com.yandex.passport.internal.core.accounts.AccountsUpdater
import com.yandex.passport.internal.di.PassportDi
import com.yandex.passport.internal.entities.LoginResult
import com.yandex.passport.internal.entities.Uid
import com.yandex.passport.internal.network.client.ClientChooser
import com.yandex.passport.internal.ui.UiError
import com.yandex.passport.internal.ui.base.BaseViewModel
import com.yandex.passport.internal.ui.base.UiErrorWrapper
import com.yandex.passport.internal.ui.router.GlobalRouterActivity
import com.yandex.passport.internal.ui.util.EventLiveData
import com.yandex.passport.internal.ui.util.MainThreadLiveData
import com.yandex.passport.internal.usecase.FetchSuggestedLanguageUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import javax.inject.Provider

/**
 * The auth SDK consent flow: picks the account, asks the backend
 * which permissions the client wants, shows them and, when the user accepts, gets the token. Each
 * step is an [AuthSdkResult]; [authResult] holds the one on screen and survives process death
 * through [onSaveState].
 */
internal class AuthSdkViewModel(
    val eventReporter: EventReporter,
    val accountsRetriever: AccountProvider,
    val accountsUpdater: AccountsUpdater,
    val clientChooser: ClientChooser,
    val properties: AuthSdkProperties,
    val suggestedLanguageUseCase: FetchSuggestedLanguageUseCase,
    savedState: Bundle?,
) : BaseViewModel() {

    /** A screen to start for result, answered through [handleActivityResult]. */
    class TrackResult(val intent: Intent, val requestCode: Int)

    /** What the flow tells the screen at its end; SwitchObserver(0) hands it to the fragment. */
    abstract class TokenEvent {
        abstract fun accept(fragment: AuthSdkFragment)
    }

    /** The token was got: the fragment returns it to the client app. */
    class TokenResultEvent(val result: TokenResult) : TokenEvent() {
        override fun accept(fragment: AuthSdkFragment) {
            val properties = (fragment.viewModel as AuthSdkViewModel).properties
            fragment.handleResult(
                SourceParam(result, properties.clientId, result.uid, null, ArrayList(properties.scopes))
            )
        }
    }

    /** The user refused the permissions: the client app gets "access_denied". */
    object DeclineEvent : TokenEvent() {
        override fun accept(fragment: AuthSdkFragment) {
            ResultConsumer(0, fragment.requireActivity()).accept(null)
        }
    }

    /** The user left the account choice without an account: the client app gets "user_cancelled". */
    object CancelEvent : TokenEvent() {
        override fun accept(fragment: AuthSdkFragment) {
            AuthSdkErrorHandler(0, fragment.requireActivity()).accept(Unit)
        }
    }

    val authResult = MainThreadLiveData<AuthSdkResult>()
    val trackResult = EventLiveData<TrackResult>()
    val resultLiveData = EventLiveData<TokenEvent>()
    val startActivityLiveData = EventLiveData<UiErrorWrapper>()

    /** The accounts on the device; reading them bootstraps storage, so call it off the main thread. */
    val accountsProvider: Provider<AccountsSnapshot> = Provider { accountsRetriever.getAccount() }

    private var selectedUid: Uid? = properties.loginProperties.selectedUid

    init {
        val restored = savedState?.getParcelable<AuthSdkResult>(KEY_STATE)
        if (restored != null) {
            selectedUid = restored.masterAccount?.uid ?: selectedUid
            authResult.value = restored
        } else {
            authorize(true)
        }
    }

    /**
     * Starts the flow with the selected account (or the current one). Without any account the
     * account choice opens when [chooseIfMissing], else the flow is cancelled.
     */
    fun authorize(chooseIfMissing: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            val accounts = accountsProvider.get()
            val uid = selectedUid
            val account = if (uid != null) accounts.findByUid(uid) else accounts.accounts.firstOrNull()
            when {
                account != null -> process(MasterAccountResult(account))
                chooseIfMissing -> chooseAccount(false)
                else -> resultLiveData.postEvent(CancelEvent)
            }
        }
    }

    /**
     * Opens the account choice (login screen). With [forceChange] the selected account is not
     * preselected, so the user picks another one.
     */
    fun chooseAccount(forceChange: Boolean) {
        val loginProperties = properties.loginProperties.copy(
            selectedUid = if (forceChange) null else selectedUid
        )
        val context = PassportDi.getPassportProcessGlobalComponent().applicationContext
        trackResult.postEvent(
            TrackResult(
                GlobalRouterActivity.IntentBuilder.createLoginIntent(context, loginProperties, true, null, null),
                REQUEST_CHOOSE_ACCOUNT
            )
        )
    }

    /** The user grants the permissions shown: the token is requested for the shown account. */
    fun onAcceptClicked() {
        val current = authResult.value as? PermissionsResult ?: return
        val account = current.masterAccount
        authResult.l(MasterAccountResult(account))
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val environment = account.uid.environment
                val token = clientChooser.getBackendClient(environment).commitPermissions(
                    account.masterToken,
                    current.permissions.requestId,
                    properties.clientId,
                    properties.responseType,
                    properties.callerAppId,
                    properties.callerFingerprint,
                    properties.redirectUri(),
                )
                process(
                    TokenResultWrapper(
                        TokenResult(account.uid, token.value, token.tokenType, token.expiresIn, token.code)
                    )
                )
            } catch (e: Exception) {
                handleAuthError(e, account)
            }
        }
    }

    fun onDeclineClicked() {
        resultLiveData.postEvent(DeclineEvent)
    }

    /** Results of the screens started through [trackResult] and [startActivityLiveData]. */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != REQUEST_CHOOSE_ACCOUNT && requestCode != REQUEST_RELOGIN) {
            return
        }
        val extras = data?.extras
        if (resultCode == Activity.RESULT_OK && extras != null) {
            selectedUid = LoginResult.Factory.fromBundle(extras).uid
            authorize(true)
        } else if (authResult.value is PermissionsResult) {
            // The user backed out of choosing another account: the shown account stays.
        } else {
            resultLiveData.postEvent(CancelEvent)
        }
    }

    /** The login screen that asks the user to log in again to the account [uid]. */
    fun createReloginIntent(context: Context, uid: Uid): Intent =
        GlobalRouterActivity.IntentBuilder.createLoginIntent(
            context,
            properties.loginProperties.copy(selectedUid = uid),
            true,
            null,
            null
        )

    /** Shows [throwable] on the error screen of the step of [masterAccount]. */
    fun handleAuthError(throwable: Throwable, masterAccount: MasterAccount) {
        val error = UiError(throwable.message ?: throwable.javaClass.simpleName, throwable)
        authResult.l(AuthSdkErrorResult(error, masterAccount))
    }

    override fun onSaveState(outState: Bundle) {
        super.onSaveState(outState)
        authResult.value?.let { outState.putParcelable(KEY_STATE, it) }
    }

    /** Runs the steps from [first] until one waits; each is shown on the way. */
    private fun process(first: AuthSdkResult) {
        var step: AuthSdkResult? = first
        while (step != null) {
            authResult.l(step)
            step = step.process(this)
        }
    }

    companion object {
        private const val KEY_STATE = "state"
        const val REQUEST_CHOOSE_ACCOUNT = 401
        const val REQUEST_RELOGIN = 400
    }
}
