package com.yandex.passport.internal.ui.social.authenticators

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.viewModelScope
import com.yandex.passport.api.LoginAction
import com.yandex.passport.common.account.MasterToken
import com.yandex.passport.internal.SocialConfiguration
import com.yandex.passport.internal.account.LoginController
import com.yandex.passport.internal.core.accounts.AccountProvider
import com.yandex.passport.internal.analytics.AnalyticsFromValue
import com.yandex.passport.internal.impl.CallbackDispatcher
import com.yandex.passport.internal.network.BackendParser
import com.yandex.passport.internal.network.client.ClientChooser
import com.yandex.passport.internal.properties.LoginProperties
import com.yandex.passport.internal.report.reporters.SocialReporter
import com.yandex.passport.internal.ui.social.SocialAuthMode
import com.yandex.passport.internal.ui.social.SocialAuthState
import com.yandex.passport.internal.usecase.authorize.AuthByCookieUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A social sign-in; in every [SocialAuthMode] it starts in the browser: the provider's page on the frontend of the login's environment
 * ([CallbackDispatcher.map] builds its intent, given as the [SocialAuthState.Configured] value),
 * whose redirect brings back a task id; the backend turns it into the account.
 */
class SocialAuthenticator(
    mode: SocialAuthMode,
    authByCookieUseCase: AuthByCookieUseCase,
    accountsRetriever: AccountProvider,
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

    /** Asks the host to open the provider's page: the state's value maps a Context to the intent. */
    override fun startAuthorization() {
        updateState { SocialAuthState.Configured(CallbackDispatcher(0, this@SocialAuthenticator)) }
    }

    /** The browser's redirect: its "task_id" signs the account in; no task id leaves the sign-in idle. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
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
