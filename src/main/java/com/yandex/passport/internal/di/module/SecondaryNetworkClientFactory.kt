/*
 * Assembles an ApiClient for Environment.SECONDARY from eight injected sources, matching
 * NetworkClientFactory line for line except for the environment constant. Every get call reads all
 * sources and constructs a new client. The environment goes both into Y3.a_2 with the URL
 * dispatcher and into masterCredentials.forEnvironment. The client's addressing and its
 * credentials therefore both follow the secondary environment.
 */
package com.yandex.passport.internal.di.module

import com.yandex.passport.common.common.ApplicationDetailsBinder
import com.yandex.passport.common.analytics.AnalyticsHelper
import com.yandex.passport.internal.ContextUtils
import com.yandex.passport.internal.Environment
import com.yandex.passport.internal.analytics.BackendReporter
import com.yandex.passport.internal.credentials.MasterCredentials
import com.yandex.passport.internal.network.BackendParser
import com.yandex.passport.internal.network.UrlProvider
import com.yandex.passport.internal.network.client.ApiClient

/** Builds the [ApiClient] of the secondary environment. */
public class SecondaryNetworkClientFactory(
    private val module: AccountsModule,
    private val okHttpClientProvider: s4.a_2<k5.v_2>,
    private val baseUrlDispatcherProvider: s4.a_2<UrlProvider>,
    private val backendParserProvider: s4.a_2<BackendParser>,
    private val backendReporterProvider: s4.a_2<BackendReporter>,
    private val analyticsHelperProvider: s4.a_2<AnalyticsHelper>,
    private val contextUtilsProvider: s4.a_2<ContextUtils>,
    private val applicationDetailsProvider: s4.a_2<ApplicationDetailsBinder>,
    private val masterCredentialsProvider: s4.a_2<MasterCredentials>
) : s4.a_2<Any> {
    /**
     * All sources are read before any construction, so a failure in any source aborts the call
     * before an ApiClient exists.
     */
    override fun get(): Any {
        val okHttpClient = okHttpClientProvider.get()
        val baseUrlDispatcher = baseUrlDispatcherProvider.get()
        val backendParser = backendParserProvider.get()
        val backendReporter = backendReporterProvider.get()
        val analyticsHelper = analyticsHelperProvider.get()
        val contextUtils = contextUtilsProvider.get()
        val applicationDetails = applicationDetailsProvider.get()
        val masterCredentials = masterCredentialsProvider.get()
        // Changing this value alone retargets both the Y3.a_2 argument and the credentials, since
        // both read this one local.
        val environment = Environment.SECONDARY
        return ApiClient(okHttpClient, Y3.a_2(environment, baseUrlDispatcher),
                masterCredentials.forEnvironment(environment), backendParser, backendReporter, analyticsHelper,
                contextUtils, applicationDetails)
    }

}
