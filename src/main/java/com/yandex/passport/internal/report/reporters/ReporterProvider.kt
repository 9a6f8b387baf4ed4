/*
 * Builds several objects behind one Provider<Any>, choosing by kind. Kind 0 gives UrlReporter,
 * kind 1 gives RegistrationReporter and kind 2 gives a LoadingWithBackgroundSlab. Any other kind
 * returns the NetworkClient obtained from the primary provider. The second constructor sets kind 3
 * and stores the AuthProvider as that primary provider.
 */
package com.yandex.passport.internal.report.reporters

import com.yandex.passport.internal.core.auth.AuthProvider
import com.yandex.passport.internal.di.module.AccountsModule
import com.yandex.passport.internal.features.ReportingFeature
import com.yandex.passport.internal.network.NetworkClient
import com.yandex.passport.internal.report.ReportDispatcher
import com.yandex.passport.internal.ui.bouncer.BouncerViewModel2
import com.yandex.passport.internal.ui.bouncer.loading.LoadingSlab
import com.yandex.passport.internal.ui.bouncer.loading.LoadingWithBackgroundSlab
import javax.inject.Provider

// One provider class for several bindings; kind selects which object get() builds.
internal class ReporterProvider : Provider<Any> {
    private val kind: Int
    /**
     * Holds either a Provider or the AccountsModule itself; only kinds 0 to 2 read it, and they
     * cast it to Provider.
     */
    private val dependency: Any
    private val provider: Provider<*>

    constructor(provider: Provider<*>, dependency: Provider<*>, kind: Int) {
        this.kind = kind
        this.provider = provider
        this.dependency = dependency
    }

    constructor(module: AccountsModule, networkClientProvider: AuthProvider) {
        kind = 3
        dependency = module
        provider = networkClientProvider
    }

    /**
     * Kinds 0 to 2 build a new object on each call. The else branch builds nothing and returns
     * whatever the provider yields, cast to NetworkClient.
     */
    override fun get(): Any {
        return when (kind) {
            0 -> {
                val reportDispatcher = provider.get() as ReportDispatcher
                val reportingFeature = (dependency as Provider<*>).get() as ReportingFeature
                UrlReporter(reportDispatcher, reportingFeature)
            }
            1 -> {
                val reportDispatcher = provider.get() as ReportDispatcher
                val reportingFeature = (dependency as Provider<*>).get() as ReportingFeature
                RegistrationReporter(reportDispatcher, reportingFeature)
            }
            2 -> {
                val loadingSlab = provider.get() as LoadingSlab
                val bouncerViewModel = (dependency as Provider<*>).get() as BouncerViewModel2
                LoadingWithBackgroundSlab(loadingSlab, bouncerViewModel)
            }
            else -> {
                provider.get() as NetworkClient
            }
        }
    }

}
