package com.yandex.passport.internal.usecase;

import com.yandex.passport.common.coroutine.CoroutineDispatchers;
import com.yandex.passport.common.ui.lang.LanguageProvider;
import com.yandex.passport.internal.database.DatabaseHelper;
import com.yandex.passport.internal.report.reporters.ClientReporter;

/**
 * Builds a new FetchMasterAccountUseCase on every get(), calling each provider once per call.
 */
public final class FetchMasterAccountUseCaseProvider implements s4.a_2 {

    /**
     * dateSignProvider supplies the LanguageProvider kept as langProvider; settingsProvider
     * supplies GetAllUserInfoUseCase.
     */
    public FetchMasterAccountUseCaseProvider(
            s4.a_2<CoroutineDispatchers> coroutineDispatchersProvider,
            s4.a_2<GetAllUserInfoUseCase> settingsProvider,
            s4.a_2<ClientReporter> clientReporterProvider,
            s4.a_2<DatabaseHelper> databaseProvider,
            s4.a_2<LanguageProvider> dateSignProvider
    ) {
        coroutineProvider = coroutineDispatchersProvider;
        this.settingsProvider = settingsProvider;
        reportersProvider = clientReporterProvider;
        this.databaseProvider = databaseProvider;
        langProvider = dateSignProvider;
    }

    public final s4.a_2<CoroutineDispatchers> coroutineProvider;
    public final s4.a_2<GetAllUserInfoUseCase> settingsProvider;
    public final s4.a_2<ClientReporter> reportersProvider;
    public final s4.a_2<DatabaseHelper> databaseProvider;

    public final s4.a_2<LanguageProvider> langProvider;
    @Override
    public final Object get() {
        // Argument order must match the constructor: dispatchers, user info use case, reporter,
        // database, language.
        return new FetchMasterAccountUseCase(
                coroutineProvider.get(),
                settingsProvider.get(),
                reportersProvider.get(),
                databaseProvider.get(),
                langProvider.get()
        );
    }
}
