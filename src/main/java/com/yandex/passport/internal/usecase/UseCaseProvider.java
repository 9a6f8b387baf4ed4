/*
 * One factory class serves three injection bindings: the index fixed at construction selects, on
 * every get(), which use case to assemble and how the four untyped providers are read. The same
 * slot holds a different type per index; for example, the second slot is an AccountsUpdater for
 * index 0 but an AccountsSaver for index 1.
 */
package com.yandex.passport.internal.usecase;

import com.yandex.passport.common.coroutine.CoroutineDispatchers;
import com.yandex.passport.common.ui.lang.LanguageProvider;
import com.yandex.passport.internal.account.CurrentAccountManager;
import com.yandex.passport.internal.analytics.EventReporter;
import com.yandex.passport.internal.core.accounts.AccountsSaver;
import com.yandex.passport.internal.core.accounts.AccountsUpdater;
import com.yandex.passport.internal.database.DatabaseHelper;
import com.yandex.passport.internal.report.reporters.ClientReporter;

// Builds one of three use cases, chosen by providerIndex.
public final class UseCaseProvider implements javax.inject.Provider {

    public final int providerIndex;
    /**
     * The providers are raw, and their meaning depends on providerIndex; the casts in get() throw
     * ClassCastException if a slot yields the wrong type for that index.
     */
    public final javax.inject.Provider firstProvider, secondProvider, thirdProvider, fourthProvider;

    /**
     * The caller must pair providerIndex with providers in the slot order that get() expects for
     * that index, since nothing checks this at construction.
     */
    public UseCaseProvider(
            javax.inject.Provider firstProvider,
            javax.inject.Provider secondProvider,
            javax.inject.Provider thirdProvider,
            javax.inject.Provider fourthProvider,
            int providerIndex
    ) {
        this.providerIndex = providerIndex;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
    }

    @Override
    public final Object get() {
        // Index 0 builds DeleteAccountUseCase and index 1 builds AccountImportUseCase; every other
        // value, negatives included, falls to the default branch.
        switch (providerIndex) {
            case 0:
                // Each branch reads its four providers once per call, first slot to fourth, before
                // building the use case.
                CoroutineDispatchers coroutineDispatchers0 = (CoroutineDispatchers) firstProvider.get();
                AccountsUpdater accountsUpdater = (AccountsUpdater) secondProvider.get();
                EventReporter eventReporter = (EventReporter) thirdProvider.get();
                DatabaseHelper databaseHelper = (DatabaseHelper) fourthProvider.get();
                return new DeleteAccountUseCase(
                        coroutineDispatchers0,
                        accountsUpdater,
                        eventReporter,
                        databaseHelper
                );
            case 1:
                CoroutineDispatchers coroutineDispatchers1 = (CoroutineDispatchers) firstProvider.get();
                AccountsSaver accountsSaver = (AccountsSaver) secondProvider.get();
                // For index 1 the database helper comes from the third slot and the reporter from
                // the fourth, the reverse of index 0, where the reporter is third and the database
                // helper fourth.
                DatabaseHelper databaseHelper2 = (DatabaseHelper) thirdProvider.get();
                ClientReporter clientReporter = (ClientReporter) fourthProvider.get();
                return new AccountImportUseCase(coroutineDispatchers1, accountsSaver, databaseHelper2, clientReporter);
            // Here the third slot must yield an AccountDeleteForeverEvent and the fourth a
            // LanguageProvider; an index of 2 and an index of 7 both land in this branch.
            default:
                CoroutineDispatchers coroutineDispatchers2 = (CoroutineDispatchers) firstProvider.get();
                CurrentAccountManager currentAccountManager = (CurrentAccountManager) secondProvider.get();
                AccountDeleteForeverEvent accountDeleteForeverEvent = (AccountDeleteForeverEvent) thirdProvider.get();
                LanguageProvider languageProvider = (LanguageProvider) fourthProvider.get();
                return new DeleteAccountForeverUseCase(
                        coroutineDispatchers2,
                        currentAccountManager,
                        accountDeleteForeverEvent,
                        languageProvider
                );
        }
    }
}
