package com.yandex.passport.internal.ui.social.gimap

import androidx.core.util.Pair
import androidx.lifecycle.MutableLiveData
import com.yandex.passport.common.account.MasterToken
import com.yandex.passport.internal.account.LoginController
import com.yandex.passport.internal.account.MasterAccount
import com.yandex.passport.internal.analytics.AnalyticsFromValue
import com.yandex.passport.internal.analytics.EventReporter
import com.yandex.passport.internal.interaction.GimapInteraction
import com.yandex.passport.internal.network.BackendParser
import com.yandex.passport.internal.network.client.ClientChooser
import com.yandex.passport.internal.properties.LoginProperties
import com.yandex.passport.internal.ui.UiError
import com.yandex.passport.internal.ui.base.BaseViewModel
import com.yandex.passport.legacy.lx.LegacySubscription
import org.json.JSONObject

/**
 * The mail (IMAP) sign-in: holds what the screens gathered ([track]), signs in with it on the
 * backend ([gimapInteraction], [login]) and tells the screens where to go next: another [GimapFragment.Mode]
 * ([modeData]), the signed-in account ([accountData]) or a provider's own sign-in ([reloginData]).
 */
class GimapViewModel(
    private val loginProperties: LoginProperties,
    private val clientChooser: ClientChooser,
    private val loginController: LoginController,
    val eventReporter: EventReporter,
) : BaseViewModel() {

    /** The gathered address, password and servers; read and replaced under this view model's lock. */
    var track = GimapAccount(
        loginProperties.loginHint,
        null,
        GimapServerSettings.EMPTY,
        GimapServerSettings.EMPTY,
        loginProperties.filter.primaryEnvironment,
    )

    val modeData = MutableLiveData<GimapFragment.Mode>()

    val accountData = MutableLiveData<MasterAccount>()

    val reloginData = MutableLiveData<Pair<String, GimapConfiguration>>()

    val gimapInteraction: GimapInteraction = bindInteraction(GimapInteraction(GimapListener()))

    /** The progress flag, under the name the GIMAP screen uses. */
    val showProgressData get() = progress

    /** Keeps [subscription] to be cancelled with this view model, as [addCancelable]. */
    fun addCanceller(subscription: LegacySubscription) = addCancelable(subscription)

    /**
     * Signs in with [account] on its environment's backend and stores the account. A refusal
     * throws [GimapServerException] with the backend's error code.
     */
    fun login(account: GimapAccount): MasterAccount {
        val client = clientChooser.getBackendClient(account.environment)
        val masterToken = client.execute(
            client.requestFactory.createRequest { builder ->
                builder.path("/1/bundle/mobile/auth/imap/")
                builder.bodyParam("email", account.email)
                builder.bodyParam("password", account.password)
                putServer(builder, "imap", account.imapSettings)
                putServer(builder, "smtp", account.smtpSettings)
            }
        ) { response ->
            val json = BackendParser.parseJson(response)
            val error = BackendParser.getError(json)
            if (error != null) {
                throw GimapServerException(
                    error,
                    json.optJSONObject("suggested_settings")?.let {
                        GimapSettings(readServer(it.optJSONObject("imap")), readServer(it.optJSONObject("smtp")))
                    },
                    MailProvider.fromCode(json.optString("provider", "")),
                )
            }
            MasterToken(json.getString("x_token"))
        }
        return loginController.authorizeByMasterToken(account.environment, masterToken, AnalyticsFromValue.MASTER_TOKEN, 0)
    }

    private fun putServer(builder: com.yandex.passport.common.network.PostRequestBuilder, prefix: String, settings: GimapServerSettings) {
        builder.bodyParam("${prefix}_host", settings.host)
        builder.bodyParam("${prefix}_port", settings.port)
        builder.bodyParam("${prefix}_ssl", settings.ssl?.let { if (it) "yes" else "no" })
        builder.bodyParam("${prefix}_login", settings.login)
        builder.bodyParam("${prefix}_password", settings.password)
    }

    private fun readServer(json: JSONObject?): GimapServerSettings =
        if (json == null) GimapServerSettings.EMPTY else GimapServerSettings(
            json.optString("host").ifEmpty { null },
            json.optString("port").ifEmpty { null },
            if (json.has("ssl")) json.optBoolean("ssl") else null,
            null,
            null,
        )

    /** The address [login] is served by [provider]: the sign-in is to be done again through it. */
    fun relogin(login: String, provider: MailProvider) {
        reloginData.postValue(Pair(login, GimapConfiguration(provider.providerCode, loginProperties.theme)))
    }

    /** A known refusal: the servers have to be entered, unless the cause is unknown. */
    fun onGimapError(error: GimapError) {
        eventReporter.reportError(UiError(error.errorCode, null))
        if (error != GimapError.UNKNOWN_ERROR) {
            modeData.postValue(GimapFragment.Mode.SETTINGS)
        }
    }

    /** A failure of the sign-in that is not a known refusal. */
    fun reportError(throwable: Throwable) {
        eventReporter.reportError(UiError(throwable.message ?: GimapError.UNKNOWN_ERROR.errorCode, throwable))
    }

    /** Gets the outcome of the sign-in [gimapInteraction] runs (app.tasks.BackgroundTask kind 2). */
    inner class GimapListener : GimapInteraction.GimapStartListener {

        val viewModel: GimapViewModel get() = this@GimapViewModel

        /** Signed in as [masterAccount] with [account]. */
        fun onSuccess(masterAccount: MasterAccount, account: GimapAccount) {
            accountData.postValue(masterAccount)
        }
    }
}
