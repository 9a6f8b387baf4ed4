/*
 * Creates either an AccountsBackuper or a MasterTokenRotationUseCase from six untyped providers,
 * chosen by the switch id fixed at construction. Each get() call reads the providers it needs in
 * slot order and builds a new object. For the backuper the fourth provider is not called at
 * construction. It is passed on as a dagger.Lazy, so the backuper can obtain that dependency
 * later, when it asks for it.
 */
package com.yandex.passport.internal.core.accounts;

import com.yandex.passport.common.coroutine.CoroutineDispatchers;
import com.yandex.passport.internal.analytics.EventReporter;
import com.yandex.passport.internal.core.sync.SyncHelper;
import com.yandex.passport.internal.credentials.MasterCredentials;
import com.yandex.passport.internal.database.DatabaseHelper;
import com.yandex.passport.internal.report.reporters.AuthReporter;
import com.yandex.passport.internal.rotation.MasterTokenRotationUseCase;
import com.yandex.passport.internal.rotation.QuarantineMasterTokenStorage;
import com.yandex.passport.internal.storage.AccountStorage;
import com.yandex.passport.internal.usecase.GetMasterTokenUseCase;
import com.yandex.passport.internal.usecase.RevokeMasterTokenUseCase;

import java.util.Objects;

public final class RotationSwitchFactory implements javax.inject.Provider {

    // Selects which object get() creates.
    public final int switchId;

    public final javax.inject.Provider firstProvider;

    public final javax.inject.Provider secondProvider;

    public final javax.inject.Provider thirdProvider;

    public final javax.inject.Provider fourthProvider;

    public final javax.inject.Provider fifthProvider;

    public final javax.inject.Provider sixthProvider;

    public RotationSwitchFactory(javax.inject.Provider firstProvider, javax.inject.Provider secondProvider, javax.inject.Provider thirdProvider, javax.inject.Provider fourthProvider, javax.inject.Provider fifthProvider, javax.inject.Provider sixthProvider, int switchId) {
        this.switchId = switchId;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
        this.fifthProvider = fifthProvider;
        this.sixthProvider = sixthProvider;
    }

    @Override
    public final Object get() {
        // Only id 0 builds the backuper. Every other id builds the rotation use case, which reads
        // all six providers.
        switch (this.switchId) {
            case 0:
                AndroidAccountManagerHelper androidAccountManagerHelper = (AndroidAccountManagerHelper) this.firstProvider.get();
                DatabaseHelper databaseHelper = (DatabaseHelper) this.secondProvider.get();
                SyncHelper syncHelper = (SyncHelper) this.thirdProvider.get();
                // This branch never calls the fourth provider. Only the other five are read before
                // the backuper is created.
                javax.inject.Provider provider = this.fourthProvider;
                dagger.Lazy lazy;
                // Reuses the provider when it is already lazy, otherwise wraps it.
                if (provider instanceof dagger.Lazy) {
                    lazy = (dagger.Lazy) provider;
                } else {
                    // A null provider fails here with NullPointerException rather than on the
                    // first use of the Lazy.
                    Objects.requireNonNull(provider);
                    // DoubleCheck calls the wrapped provider at most once, on its first get(), and
                    // returns that cached result afterwards, across threads too.
                    lazy = new dagger.internal.DoubleCheck<>(provider);
                }
                // A new DoubleCheck is made on every call, so two backupers built by this factory
                // share one cached value only when the fourth provider is itself a Lazy.
                return new AccountsBackuper(androidAccountManagerHelper, databaseHelper, syncHelper, lazy, (AccountStorage) this.fifthProvider.get(), (EventReporter) this.sixthProvider.get());
            default:
                CoroutineDispatchers coroutineDispatchers = (CoroutineDispatchers) this.firstProvider.get();
                GetMasterTokenUseCase getMasterTokenUseCase = (GetMasterTokenUseCase) this.secondProvider.get();
                RevokeMasterTokenUseCase revokeMasterTokenUseCase = (RevokeMasterTokenUseCase) this.thirdProvider.get();
                AuthReporter authReporter = (AuthReporter) this.fourthProvider.get();
                // Arguments follow slot order, so each provider must supply exactly the type cast
                // in its own slot, or ClassCastException is thrown here.
                return new MasterTokenRotationUseCase(coroutineDispatchers, getMasterTokenUseCase, revokeMasterTokenUseCase, authReporter, (QuarantineMasterTokenStorage) this.fifthProvider.get(), (MasterCredentials) this.sixthProvider.get());
        }
    }
}
