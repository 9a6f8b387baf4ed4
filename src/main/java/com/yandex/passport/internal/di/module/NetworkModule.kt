package com.yandex.passport.internal.di.module

import com.yandex.passport.internal.network.UrlProvider
import com.yandex.passport.internal.network.UrlProviderImpl
import com.yandex.passport.internal.properties.Properties
import com.yandex.passport.internal.report.MetricaReporterWrapper
import com.yandex.passport.internal.report.ReportSink
import dagger.Binds
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import okhttp3.OkHttpClient

/** Bindings of the backend client and of event reporting. */
@Module
interface NetworkModule {
    @Binds
    fun bindUrlProvider(impl: UrlProviderImpl): UrlProvider

    @Binds
    fun bindReportSink(impl: MetricaReporterWrapper): ReportSink

    companion object {
        /** The SDK's HTTP client, built from the builder the application configured. */
        @Provides
        @Singleton
        fun provideOkHttpClient(properties: Properties): OkHttpClient = properties.okHttpClientBuilder.build()
    }
}
