package com.yandex.passport.internal.account

import com.yandex.passport.common.account.MasterToken
import com.yandex.passport.internal.Environment
import com.yandex.passport.internal.PassportAccount
import com.yandex.passport.internal.analytics.AnalyticsFromValue
import com.yandex.passport.internal.core.accounts.AccountsSaver
import com.yandex.passport.internal.database.DatabaseHelper
import com.yandex.passport.internal.entities.Uid
import com.yandex.passport.internal.entities.UserCredentials
import com.yandex.passport.internal.network.BackendParser
import com.yandex.passport.internal.network.client.ClientChooser
import com.yandex.passport.internal.network.requester.MobileStartRequest
import com.yandex.passport.internal.properties.Properties
import org.json.JSONObject
import com.yandex.passport.internal.network.response.AuthorizeResponse
import com.yandex.passport.internal.stash.Stash
import javax.inject.Inject

/**
 * Turns a successful sign-in into a stored account: the account is built from the master token
 * and user info, saved (visible to the account pickers) and its client token, if one came,
 * written for it.
 */
class LoginController @Inject constructor(
    private val clientChooser: ClientChooser,
    private val accountsSaver: AccountsSaver,
    private val databaseHelper: DatabaseHelper,
    private val properties: Properties,
) {

    /**
     * Stores the account of [response]. [phoneNumber], given for a phone-only account, becomes
     * its account name.
     */
    fun createAccount(
        environment: Environment,
        response: AuthorizeResponse,
        phoneNumber: String?,
        analyticsFromValue: AnalyticsFromValue,
    ): MasterAccount {
        val account = PassportAccount.create(
            environment,
            response.masterToken,
            response.userInfo,
            Stash(emptyMap()),
            phoneNumber,
        )
        val saved = accountsSaver.save(account, AnalyticsFromValue.Source(analyticsFromValue.value), true)
        response.accountRecord?.let { record ->
            databaseHelper.accountsDao.replaceRecord(saved.uid, record)
        }
        return saved
    }

    /**
     * Stores the account a master token stands for: its user info is asked from the backend of
     * [environment] first. [locationId] names the backend location (0 the default).
     */
    fun authorizeByMasterToken(
        environment: Environment,
        masterToken: MasterToken,
        analyticsFromValue: AnalyticsFromValue,
        locationId: Int,
    ): MasterAccount {
        val userInfo = clientChooser.getBackendClient(environment).getUserInfo(masterToken)
        return createAccount(environment, AuthorizeResponse(masterToken, userInfo, null), null, analyticsFromValue)
    }

    /**
     * Stores the account of an authorization answer the host application got itself ([rawJson]:
     * `x_token`, `access_token` and the user info fields) for the account [uid].
     */
    fun authorizeByRawJson(uid: Uid, rawJson: String?, analyticsFromValue: AnalyticsFromValue): MasterAccount {
        val json = JSONObject(checkNotNull(rawJson) { "rawJson is required" })
        val environment = uid.environment
        val clientId = properties.credentialsFor(environment)?.clientId
        val response = clientChooser.getBackendClient(environment).responseHandler.parse(clientId, json)
        check(response.userInfo.uidValue == uid.value) { "rawJson is of another account" }
        return createAccount(environment, response, null, analyticsFromValue)
    }

    /**
     * Signs in with a login and password: a track is opened for the login
     * (`/2/bundle/mobile/start/`), the password sent on it (`/1/bundle/mobile/auth/password/`)
     * and the account stored.
     */
    suspend fun authorizeByUserCredentials(
        credentials: UserCredentials,
        analyticsFromValue: AnalyticsFromValue,
    ): Result<MasterAccount> = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
        runCatching {
            val environment = credentials.environment
            val client = clientChooser.getBackendClient(environment)
            val clientCredentials = checkNotNull(properties.credentialsFor(environment)) {
                "No client credentials for $environment"
            }
            val trackId = startTrack(environment, credentials.login, false)
            val response = client.execute(
                client.requestFactory.createRequest { builder ->
                    builder.path("/1/bundle/mobile/auth/password/")
                    builder.bodyParam("track_id", trackId)
                    builder.bodyParam("password", credentials.password)
                    builder.bodyParam("avatar_url", credentials.avatarUrl)
                }
            ) { client.responseHandler.handle(clientCredentials.clientId, it) }
            createAccount(environment, response, null, analyticsFromValue)
        }
    }

    /** Opens a registration track for [phone] (`/2/bundle/mobile/start/`, forced registration): its id. */
    fun startRegistration(environment: Environment, phone: String): String = startTrack(environment, phone, true)

    private fun startTrack(environment: Environment, login: String, register: Boolean): String {
        val client = clientChooser.getBackendClient(environment)
        val credentials = checkNotNull(properties.credentialsFor(environment)) { "No client credentials for $environment" }
        val details = client.applicationDetails
        return client.execute(
            client.requestFactory.createRequest(
                MobileStartRequest(
                    login, register, register,
                    credentials.encryptedId, credentials.encryptedSecret,
                    credentials.encryptedId, credentials.encryptedSecret,
                    client.contextUtils.language, null,
                    client.analyticalDataProvider.provide(details.packageName, details.fingerprint),
                )
            )
        ) { response ->
            val json = BackendParser.parseJson(response)
            BackendParser.getError(json)?.let { BackendParser.notifyError(it) }
            json.getString("track_id")
        }
    }
}
