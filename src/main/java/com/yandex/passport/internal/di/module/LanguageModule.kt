/*
 * Provides FetchSuggestedLanguageUseCase, built from the graph's dispatchers, UI language
 * provider, SuggestedLanguageRequest and SmsReporter.
 */
package com.yandex.passport.internal.di.module

import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.common.ui.lang.LanguageProvider
import com.yandex.passport.internal.network.backend.requests.SuggestedLanguageRequest
import com.yandex.passport.internal.report.reporters.SmsReporter
import com.yandex.passport.internal.usecase.FetchSuggestedLanguageUseCase
import dagger.Module
import dagger.Provides

/** The use case that asks the backend which language to suggest for a track. */
@Module
internal object LanguageModule {
    /**
     * No scope: every injection, including each read of suggestedLanguageUseCase on the component,
     * builds a new use case.
     */
    @Provides
    fun provideSuggestedLanguageUseCase(
        dispatchers: CoroutineDispatchers,
        uiLanguageProvider: LanguageProvider,
        request: SuggestedLanguageRequest,
        reporter: SmsReporter,
    ): FetchSuggestedLanguageUseCase = FetchSuggestedLanguageUseCase(dispatchers, uiLanguageProvider, request, reporter)
}
