/*
 * Builds one of eight dependency types from two injected providers, picking the type by an integer
 * code fixed at construction. Each get() call reads both providers, first then second, and
 * constructs a new object, so nothing is cached between calls. The providers passed with a code
 * must match that code's branch, since each value is cast to the argument type that branch's
 * constructor expects.
 */
package com.yandex.passport.internal.network.backend;

import com.yandex.passport.common.Clock;
import com.yandex.passport.common.common.ApplicationDetailsBinder;
import com.yandex.passport.common.coroutine.CoroutineDispatchers;
import com.yandex.passport.internal.features.ReportingFeature;
import com.yandex.passport.internal.flags.FlagRepository;
import com.yandex.passport.internal.network.backend.requests.DisablePhonishRequest;
import com.yandex.passport.internal.network.backend.requests.RegisterPhonishRequest;
import com.yandex.passport.internal.properties.Properties;
import com.yandex.passport.internal.report.ReportDispatcher;
import com.yandex.passport.internal.report.diary.DiaryArgumentsRecorder;
import com.yandex.passport.internal.report.diary.DiaryEntityRecorder;
import com.yandex.passport.internal.report.reporters.PushReporter;
import com.yandex.passport.internal.sso.SsoDisabler;
import com.yandex.passport.internal.storage.datastore.DataStoreManager;
import com.yandex.passport.internal.ui.bouncer.BouncerViewModel2;
import com.yandex.passport.internal.ui.bouncer.error.BouncerErrorHandler;
import com.yandex.passport.internal.ui.bouncer.error.WrongAccountSlab;
import com.yandex.passport.internal.usecase.DisablePhonishUseCase;
import com.yandex.passport.internal.usecase.PhonishRegistrationUseCase;
import com.yandex.passport.internal.usecase.UsingMasterTokenRequestUseCase;

public final class BackendFactory implements javax.inject.Provider {
    /**
     * Values 0 to 6 map to the explicit cases. Any other value, negative ones included, falls to
     * the default branch.
     */
    public final int classId;
    /**
     * Supplies the first constructor argument of whichever type classId selects, and is queried
     * again on every get().
     */
    public final javax.inject.Provider first;
    public final javax.inject.Provider second;

    /**
     * Argument order differs from field order: the two providers come first and the code last.
     */
    public BackendFactory(javax.inject.Provider provider, javax.inject.Provider provider2, int classId) {
        this.classId = classId;
        this.first = provider;
        this.second = provider2;
    }

    @Override
    public final Object get() {
        // classId selects which type is built from the two providers
        switch (this.classId) {
            case 0:
                // A ClassCastException here, at get() time rather than at construction, means the
                // providers given with this code supply other types than these casts expect.
                return new ApplicationDataStore((DataStoreManager) this.first.get(), (ApplicationDetailsBinder) this.second.get());
            case 1:
                return new DiaryArgumentsRecorder((Clock) this.first.get(), (DiaryEntityRecorder) this.second.get());
            case 2:
                return new PushReporter((ReportDispatcher) this.first.get(), (ReportingFeature) this.second.get());
            case 3:
                return new SsoDisabler((Properties) this.first.get(), (FlagRepository) this.second.get());
            case 4:
                return new WrongAccountSlab((BouncerErrorHandler) this.first.get(), (BouncerViewModel2) this.second.get());
            case 5:
                return new DisablePhonishUseCase((CoroutineDispatchers) this.first.get(), (DisablePhonishRequest) this.second.get());
            case 6:
                return new PhonishRegistrationUseCase((CoroutineDispatchers) this.first.get(), (RegisterPhonishRequest) this.second.get());
            // An unlisted code, for example 7 or -1, builds a UsingMasterTokenRequestUseCase, so
            // the switch itself never fails on an unknown code.
            default:
                return new UsingMasterTokenRequestUseCase<>((CoroutineDispatchers) this.first.get(), (AccountLookupBackend) this.second.get());
        }
    }
}
