package com.yandex.passport.internal.credentials

import com.yandex.passport.internal.Environment
import com.yandex.passport.internal.properties.Properties
import javax.inject.Inject

/**
 * The client credentials the SDK itself signs its backend calls with, per environment. They are
 * taken from the credentials the application registered in [Properties].
 */
class MasterCredentials @Inject constructor(val properties: Properties) {

    private var environment: Environment = Environment.PRODUCTION

    fun forEnvironment(environment: Environment): ClientCredentials =
        properties.getClientCredentials(environment)
            ?: throw IllegalStateException("No client credentials for $environment")

    fun getMasterCredentials(environment: Environment, clientId: String?): ClientCredentials =
        forEnvironment(environment)

    /** The SDK's own credentials of [environment], as the token requests read them. */
    fun provide(environment: Environment): com.yandex.passport.internal.BaseCredentials = forEnvironment(environment)

    fun withEnvironment(environment: Environment): MasterCredentials {
        val copy = MasterCredentials(properties)
        copy.environment = environment
        return copy
    }

    /** The client id of the chosen environment: the x-token client id the web pages ask for. */
    fun serialize(): String = forEnvironment(environment).clientId
}
