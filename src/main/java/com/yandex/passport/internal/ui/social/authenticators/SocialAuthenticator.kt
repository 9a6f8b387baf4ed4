package com.yandex.passport.internal.ui.social.authenticators

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.bind.WebViewResultHandler
import androidx.lifecycle.viewModelScope
import com.yandex.passport.api.LoginAction
import com.yandex.passport.common.account.MasterToken
import com.yandex.passport.internal.SocialConfiguration
import com.yandex.passport.internal.account.LoginController
import com.yandex.passport.internal.core.accounts.AccountProvider
import com.yandex.passport.internal.entities.Cookie
import com.yandex.passport.internal.entities.Uid
import com.yandex.passport.internal.analytics.AnalyticsFromValue
import com.yandex.passport.internal.impl.CallbackDispatcher
import com.yandex.passport.internal.network.BackendParser
import com.yandex.passport.internal.network.client.ClientChooser
import com.yandex.passport.internal.properties.LoginProperties
import com.yandex.passport.internal.report.reporters.SocialReporter
import com.yandex.passport.internal.ui.social.SocialAuthMode
import com.yandex.passport.internal.ui.social.SocialAuthState
import com.yandex.passport.internal.ui.webview.WebViewActivity
import com.yandex.passport.internal.usecase.authorize.AuthByCookieUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A social sign-in; it starts in the browser: the provider's page on the frontend of the login's environment
 * ([CallbackDispatcher.map] builds its intent, given as the [SocialAuthState.Configured] value),
 * whose redirect brings back a task id; the backend turns it into the account. In mode WithLoginAndToken the
 * page opens in the web view screen ([WebViewResultHandler.map]), whose session cookie signs the account in.
 */
class SocialAuthenticator(
    mode: SocialAuthMode,
    private val authByCookieUseCase: AuthByCookieUseCase,
    private val accountsRetriever: AccountProvider,
    private val loginController: LoginController,
    socialReporter: SocialReporter,
    val clientChooser: ClientChooser,
    loginProperties: LoginProperties,
    context: Context,
    savedInstanceState: Bundle?,
    hasAccount: Boolean,
    socialConfiguration: SocialConfiguration,
) : SocialAuthViewModel<SocialAuthMode>(loginProperties, socialConfiguration, savedInstanceState, hasAccount, mode, socialReporter) {

    /** The login's properties, under the name the browser intent builder reads. */
    val properties: LoginProperties get() = loginProperties

    /** The mode it was made in, under the name the web view intent builder (WebViewResultHandler) reads. */
    val authMode: SocialAuthMode get() = mode

    /**
     * Asks the host to open the provider's page: the state's value maps a Context to the intent, the web view
     * screen's (WebViewResultHandler) in mode WithLoginAndToken, else the browser's.
     */
    override fun startAuthorization() {
        val intentMapper: Any =
            if (mode is SocialAuthMode.WithLoginAndToken) WebViewResultHandler(0, this) else CallbackDispatcher(0, this)
        updateState { SocialAuthState.Configured(intentMapper) }
    }

    /**
     * The browser's redirect: its "task_id" signs the account in; the web view screen's session cookie
     * ("webview-result") signs it in by cookie; a result with neither leaves the sign-in idle.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        @Suppress("DEPRECATION")
        val cookie = data?.getParcelableExtra<Cookie>(WebViewActivity.RESULT_KEY)
        if (resultCode == Activity.RESULT_OK && cookie != null) {
            viewModelScope.launch {
                authByCookieUseCase.run(AuthByCookieUseCase.Params(cookie, AnalyticsFromValue.UNKNOWN, null, locationId = 0L))
                    .mapCatching { accountsRetriever.getAccount(Uid.fromPassportUid(it.uid)) }
                    .onSuccess { updateState(AccountStateSetter(it)) }.onFailure { updateState(IdleStateSetter) }
            }
            return
        }
        val taskId = data?.data?.getQueryParameter("task_id")
        if (resultCode != Activity.RESULT_OK || taskId == null) {
            updateState(IdleStateSetter)
            return
        }
        viewModelScope.launch {
            val account = withContext(Dispatchers.IO) {
                runCatching {
                    val environment = loginProperties.filter.primaryEnvironment
                    val client = clientChooser.getBackendClient(environment)
                    val masterToken = client.execute(
                        client.requestFactory.createRequest { builder ->
                            builder.path("/1/bundle/auth/social/task/")
                            builder.bodyParam("task_id", taskId)
                            builder.bodyParam("provider", socialConfiguration.providerCode)
                        }
                    ) { response ->
                        val json = BackendParser.parseJson(response)
                        BackendParser.getError(json)?.let { BackendParser.notifyError(it) }
                        MasterToken(json.getString("x_token"))
                    }
                    loginController.authorizeByMasterToken(environment, masterToken, SOCIAL_BROWSER, 0)
                }
            }
            account.onSuccess { updateState(AccountStateSetter(it)) }.onFailure { updateState(IdleStateSetter) }
        }
    }

    private companion object {
        val SOCIAL_BROWSER = AnalyticsFromValue("social_browser", LoginAction.EMPTY, false)
    }
}
