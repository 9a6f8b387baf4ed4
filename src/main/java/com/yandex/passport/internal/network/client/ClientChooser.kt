/*
 * Keeps one BackendClient and one FrontendClient per environment in two concurrent maps, building
 * each on its first request. A backend client gets the shared HTTP client, the URL provider, the
 * app details, the environment's credentials from properties and a new AnalyticalDataProvider of
 * its own. getClient, getApiClient, apiClientFor and selectClient all return that same cached
 * backend client.
 */
package com.yandex.passport.internal.network.client

import com.yandex.passport.common.common.ApplicationDetailsBinder
import com.yandex.passport.internal.ContextUtils
import com.yandex.passport.internal.Environment
import com.yandex.passport.internal.network.UrlProvider
import com.yandex.passport.internal.properties.Properties
import okhttp3.OkHttpClient
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Gives the backend and frontend clients of an environment, one of each per environment, built
 * on first use.
 */
@Singleton
class ClientChooser @Inject constructor(
    private val okHttpClient: OkHttpClient,
    private val urlProvider: UrlProvider,
    private val properties: Properties,
    private val contextUtils: ContextUtils,
    private val applicationDetails: ApplicationDetailsBinder,
) {
    /**
     * Keyed by environment, so a client built here stays for the life of this singleton.
     */
    private val backendClients = ConcurrentHashMap<Environment, BackendClient>()
    private val frontendClients = ConcurrentHashMap<Environment, FrontendClient>()

    /**
     * If two threads ask for a new environment at once, both may build a client, but getOrPut on a
     * ConcurrentMap stores only one, and both get the stored one.
     */
    fun getBackendClient(environment: Environment): BackendClient =
        backendClients.getOrPut(environment) {
            BackendClient(
                okHttpClient,
                environment,
                urlProvider,
                properties.credentialsFor(environment),
                AnalyticalDataProvider(contextUtils),
                contextUtils,
                applicationDetails,
            )
        }

    /**
     * A frontend client only builds URLs, so it takes no HTTP client or credentials.
     */
    fun getFrontendClient(environment: Environment): FrontendClient =
        frontendClients.getOrPut(environment) {
            FrontendClient(environment, urlProvider, applicationDetails, contextUtils)
        }

    fun getClient(environment: Environment): BackendClient = getBackendClient(environment)

    fun getApiClient(environment: Environment): BackendClient = getBackendClient(environment)

    fun apiClientFor(environment: Environment): BackendClient = getBackendClient(environment)

    fun selectClient(environment: Environment): BackendClient = getBackendClient(environment)
}
