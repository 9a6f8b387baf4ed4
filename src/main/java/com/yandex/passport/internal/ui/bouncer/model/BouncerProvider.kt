/*
 * Hand-written `Provider` implementations for dependency injection. Each `get()` calls `get()`
 * once on every dependency provider and passes the results in constructor order. No factory keeps
 * what it builds, so every call returns a new instance. Whether the dependencies themselves are
 * shared depends on the providers passed in.
 */
package com.yandex.passport.internal.ui.bouncer.model

import android.content.Context
import com.yandex.passport.common.analytics.AnalyticalIdentifiersProvider
import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.common.coroutine.CoroutineScopes
import com.yandex.passport.common.Time
import com.yandex.passport.common.ui.lang.LanguageProvider
import com.yandex.passport.internal.di.module.AccountsModule2
import com.yandex.passport.internal.network.backend.requests.SuggestedLanguageRequest
import com.yandex.passport.internal.report.ReportCollector
import com.yandex.passport.internal.report.reporters.AccountsRetrievingReporter
import com.yandex.passport.internal.report.reporters.AuthReporter2
import com.yandex.passport.internal.report.reporters.SmsReporter
import com.yandex.passport.internal.usecase.FetchSuggestedLanguageUseCase
import com.yandex.passport.internal.usecase.FlagCredentialUseCase
import javax.inject.Provider

/**
 * The arguments go to `BouncerActor` in the same order as its constructor: saver, collector,
 * context, reporter. Swapping two providers of different types would not compile, but the order
 * must still track the constructor.
 */
class BouncerActor_Factory(
    private val additionalInfoSaver: Provider<AdditionalInfoSaver>,
    private val timeTracker: Provider<ReportCollector>,
    private val context: Provider<Context>,
    private val reporter: Provider<AccountsRetrievingReporter>,
) : Provider<BouncerActor> {
    override fun get(): BouncerActor {
        return BouncerActor(
            additionalInfoSaver.get(),
            timeTracker.get(),
            context.get(),
            reporter.get()
        )
    }
}

/**
 * Builds a `FlagCredentialUseCase` from context, dispatchers, `Time` and an `AuthReporter2`,
 * taking each from its provider on every call.
 */
class FlagCredentialUseCase_Factory(
    private val context: Provider<Context>,
    private val dispatchers: Provider<CoroutineDispatchers>,
    private val time: Provider<Time>,
    private val reporter: Provider<AuthReporter2>,
) : Provider<FlagCredentialUseCase> {
    override fun get(): FlagCredentialUseCase {
        return FlagCredentialUseCase(
            context.get(),
            dispatchers.get(),
            time.get(),
            reporter.get()
        )
    }
}

/**
 * Builds a `FetchSuggestedLanguageUseCase` from dispatchers, the language provider, the
 * suggested-language request and an `SmsReporter`.
 */
class FetchSuggestedLanguageUseCase_Factory(
    private val dispatchers: Provider<CoroutineDispatchers>,
    private val languageProvider: Provider<LanguageProvider>,
    private val request: Provider<SuggestedLanguageRequest>,
    private val reporter: Provider<SmsReporter>,
) : Provider<FetchSuggestedLanguageUseCase> {
    override fun get(): FetchSuggestedLanguageUseCase {
        return FetchSuggestedLanguageUseCase(
            dispatchers.get(),
            languageProvider.get(),
            request.get(),
            reporter.get()
        )
    }
}

/**
 * Although the class is named after the bouncer, it provides an `AnalyticalIdentifiersProvider`.
 * The context, scopes and dispatchers go to it in that order.
 */
class BouncerProvider(
    private val module: AccountsModule2,
    private val context: Provider<Context>,
    private val scopes: Provider<CoroutineScopes>,
    private val dispatchers: Provider<CoroutineDispatchers>,
) : Provider<AnalyticalIdentifiersProvider> {
    override fun get(): AnalyticalIdentifiersProvider {
        return AnalyticalIdentifiersProvider(
            context.get(), scopes.get(), dispatchers.get(),
        )
    }
}
