/*
 * Assembles a FrontendClient bound to Environment.MAIN from eight injected sources. Every
 * dependency is read from its source anew on each get call, so whether instances are shared
 * depends on how those sources are scoped. The master credentials are narrowed to the main
 * environment before they reach the client. The same environment value is passed alongside them,
 * so the client and its credentials agree.
 */
package com.yandex.passport.internal.di.module

import com.yandex.passport.common.analytics.AnalyticsHelper
import com.yandex.passport.common.common.ApplicationDetailsBinder
import com.yandex.passport.common.ui.lang.LanguageProvider
import com.yandex.passport.internal.Environment
import com.yandex.passport.internal.common.TldResolver
import com.yandex.passport.internal.config.ConfigStorage
import com.yandex.passport.internal.credentials.MasterCredentials
import com.yandex.passport.internal.network.UrlProvider
import com.yandex.passport.internal.network.client.FrontendClient
import com.yandex.passport.internal.properties.Properties

/** Builds the [FrontendClient] of the main environment. */
public class ClientWithLanguageFactory(
    private val module: AccountsModule,
    private val languageProviderProvider: s4.a_2<LanguageProvider>,
    private val analyticsHelperProvider: s4.a_2<AnalyticsHelper>,
    private val tldResolverProvider: s4.a_2<TldResolver>,
    private val baseUrlDispatcherProvider: s4.a_2<UrlProvider>,
    private val applicationDetailsProvider: s4.a_2<ApplicationDetailsBinder>,
    private val masterCredentialsProvider: s4.a_2<MasterCredentials>,
    private val configStorageProvider: s4.a_2<ConfigStorage>,
    private val propertiesProvider: s4.a_2<Properties>
) : s4.a_2<Any> {
    override fun get(): Any {
        val languageProvider = languageProviderProvider.get()
        val analyticsHelper = analyticsHelperProvider.get()
        val tldResolver = tldResolverProvider.get()
        val baseUrlDispatcher = baseUrlDispatcherProvider.get()
        val applicationDetails = applicationDetailsProvider.get()
        val masterCredentials = masterCredentialsProvider.get()
        val configStorage = configStorageProvider.get()
        val properties = propertiesProvider.get()
        // The environment is fixed rather than injected, so changing it here retargets the
        // credentials lookup and the client together.
        val environment = Environment.MAIN
        // The argument order differs from the field order: credentials and environment come first,
        // then the URL dispatcher, placed before the language provider.
        return FrontendClient(masterCredentials.forEnvironment(environment), environment,
                baseUrlDispatcher, languageProvider, analyticsHelper, tldResolver, applicationDetails, configStorage,
                properties)
    }

}
