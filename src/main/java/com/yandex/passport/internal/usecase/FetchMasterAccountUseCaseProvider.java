/*
 * Assembles a SaveUserInfoUseCase for injection from five typed providers: the constructor only
 * stores them, and get() reads each one in a fixed order to fill the use case's constructor.
 */
package com.yandex.passport.internal.usecase;

import com.yandex.passport.common.coroutine.CoroutineDispatchers;
import com.yandex.passport.common.ui.lang.LanguageProvider;
import com.yandex.passport.internal.database.DatabaseHelper;
import com.yandex.passport.internal.report.reporters.ClientReporter;

/**
 * Builds a new SaveUserInfoUseCase (the first build named it FetchMasterAccountUseCase) on every get(), calling each provider once per call.
 */
public final class FetchMasterAccountUseCaseProvider implements javax.inject.Provider {

    /**
     * dateSignProvider supplies a LanguageProvider and is kept in langProvider, which feeds the
     * last constructor argument.
     */
    public FetchMasterAccountUseCaseProvider(
            javax.inject.Provider<CoroutineDispatchers> coroutineDispatchersProvider,
            javax.inject.Provider<GetAllUserInfoUseCase> settingsProvider,
            javax.inject.Provider<ClientReporter> clientReporterProvider,
            javax.inject.Provider<DatabaseHelper> databaseProvider,
            javax.inject.Provider<LanguageProvider> dateSignProvider
    ) {
        // The field names differ from the parameter names: settingsProvider keeps the
        // GetAllUserInfoUseCase source and reportersProvider keeps the ClientReporter source.
        coroutineProvider = coroutineDispatchersProvider;
        this.settingsProvider = settingsProvider;
        reportersProvider = clientReporterProvider;
        this.databaseProvider = databaseProvider;
        langProvider = dateSignProvider;
    }

    public final javax.inject.Provider<CoroutineDispatchers> coroutineProvider;
    public final javax.inject.Provider<GetAllUserInfoUseCase> settingsProvider;
    public final javax.inject.Provider<ClientReporter> reportersProvider;
    public final javax.inject.Provider<DatabaseHelper> databaseProvider;

    public final javax.inject.Provider<LanguageProvider> langProvider;
    @Override
    public final Object get() {
        // The arguments go dispatchers, user-info fetcher, reporter, database helper, language
        // provider; the result is typed Object because Provider is implemented raw.
        return new SaveUserInfoUseCase(
                coroutineProvider.get(),
                settingsProvider.get(),
                reportersProvider.get(),
                databaseProvider.get(),
                langProvider.get()
        );
    }
}
