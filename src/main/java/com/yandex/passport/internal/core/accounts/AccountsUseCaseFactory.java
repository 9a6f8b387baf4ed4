/*
 * Creates either an AccountsSyncState or a RequestSmsUseCase from six untyped providers, and the
 * constructor used decides which. The six-provider constructor sets id 0 for the sync state. The
 * five-provider one sets id 1 for the SMS use case and fills the third slot itself with the shared
 * AuthErrorMapperFactory. get() reads all six providers once per call, first to sixth, casts them
 * to the chosen case's types and builds a new object.
 */
package com.yandex.passport.internal.core.accounts;

import com.yandex.passport.common.Clock;
import com.yandex.passport.common.coroutine.CoroutineDispatchers;
import com.yandex.passport.internal.ContextUtils;
import com.yandex.passport.internal.analytics.EventReporter;
import com.yandex.passport.internal.database.DatabaseHelper;
import com.yandex.passport.internal.ui.AuthErrorMapper;
import com.yandex.passport.internal.ui.AuthErrorMapperFactory;
import com.yandex.passport.internal.usecase.CountrySuggestionUseCase;
import com.yandex.passport.internal.usecase.FetchSuggestedLanguageUseCase;
import com.yandex.passport.internal.usecase.RequestSmsUseCase;
import com.yandex.passport.internal.usecase.SendSmsCodeUseCase;

public final class AccountsUseCaseFactory implements javax.inject.Provider {

    // Selects which object get() creates.
    public final int switchId;

    public final javax.inject.Provider firstProvider;

    public final javax.inject.Provider secondProvider;

    public final javax.inject.Provider thirdProvider;

    public final javax.inject.Provider fourthProvider;

    public final javax.inject.Provider fifthProvider;

    public final javax.inject.Provider sixthProvider;

    /**
     * The caller's providers fill slots one, two, four, five and six. Slot three is always
     * AuthErrorMapperFactory.Holder.INSTANCE, whose result get() casts to AuthErrorMapper.
     */
    public AccountsUseCaseFactory(javax.inject.Provider firstProvider, javax.inject.Provider secondProvider, javax.inject.Provider fourthProvider, javax.inject.Provider fifthProvider, javax.inject.Provider sixthProvider) {
        this.switchId = 1;
        AuthErrorMapperFactory authErrorMapperFactory = AuthErrorMapperFactory.Holder.INSTANCE;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = authErrorMapperFactory;
        this.fourthProvider = fourthProvider;
        this.fifthProvider = fifthProvider;
        this.sixthProvider = sixthProvider;
    }

    @Override
    public final Object get() {
        // Only id 0 builds the sync state. The constructors set only 0 or 1, so only factories
        // made with the five-provider constructor reach the default branch.
        switch (this.switchId) {
            case 0:
                return new AccountsSyncState((AndroidAccountManagerHelper) this.firstProvider.get(), (DatabaseHelper) this.secondProvider.get(), (AccountsBackuper) this.thirdProvider.get(), (CorruptedAccountRepairer) this.fourthProvider.get(), (EventReporter) this.fifthProvider.get(), (Clock) this.sixthProvider.get());
            default:
                return new RequestSmsUseCase<>((SendSmsCodeUseCase) this.firstProvider.get(), (ContextUtils) this.secondProvider.get(), (AuthErrorMapper) this.thirdProvider.get(), (FetchSuggestedLanguageUseCase) this.fourthProvider.get(), (CountrySuggestionUseCase) this.fifthProvider.get(), (CoroutineDispatchers) this.sixthProvider.get());
        }
    }

    /**
     * Here slot three must yield an AccountsBackuper, because case 0 casts its result to that
     * type.
     */
    public AccountsUseCaseFactory(javax.inject.Provider firstProvider, javax.inject.Provider secondProvider, javax.inject.Provider thirdProvider, javax.inject.Provider fourthProvider, javax.inject.Provider fifthProvider, javax.inject.Provider sixthProvider) {
        this.switchId = 0;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
        this.fifthProvider = fifthProvider;
        this.sixthProvider = sixthProvider;
    }
}
