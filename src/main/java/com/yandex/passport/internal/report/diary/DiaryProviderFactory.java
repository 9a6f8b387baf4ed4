/*
 * Provider that builds a DiaryRecorder, a RevokeMasterTokenUseCase or an AuthorizeByCodeUseCase,
 * chosen by the integer given at construction. The five wrapped providers are positional, and what
 * each must supply depends on that integer. Each get call asks all five providers for values and
 * passes them, in slot order, to a new instance. A provider placed in the wrong slot therefore
 * fails only when get casts its value.
 */
package com.yandex.passport.internal.report.diary;

import com.yandex.passport.common.Clock;
import com.yandex.passport.common.coroutine.CoroutineDispatchers;
import com.yandex.passport.internal.credentials.MasterCredentials;
import com.yandex.passport.internal.flags.FlagRepository;
import com.yandex.passport.internal.network.backend.requests.RevokeMasterTokenRequest;
import com.yandex.passport.internal.network.backend.requests.token.GetMasterTokenByCodeRequest;
import com.yandex.passport.internal.report.reporters.ClientReporter;
import com.yandex.passport.internal.usecase.FetchAccountUseCase;
import com.yandex.passport.internal.usecase.RevokeMasterTokenUseCase;
import com.yandex.passport.internal.usecase.SaveAccountUseCase;
import com.yandex.passport.internal.usecase.SetCurrentAccountMiddleware;
import com.yandex.passport.internal.usecase.authorize.AuthorizeByCodeUseCase;

public final class DiaryProviderFactory implements javax.inject.Provider {
    /**
     * Selects the branch in get: 0 and 1 each name one type, and every other value, negative ones
     * included, falls to the default branch.
     */
    public final int originalFactoryId;
    /**
     * The slots feed constructor arguments in order; for example, with id 1 the first slot must
     * yield CoroutineDispatchers and the fifth a ClientReporter.
     */
    public final javax.inject.Provider firstProvider;
    public final javax.inject.Provider secondProvider;
    public final javax.inject.Provider thirdProvider;
    public final javax.inject.Provider fourthProvider;
    public final javax.inject.Provider fifthProvider;

    public DiaryProviderFactory(javax.inject.Provider provider, javax.inject.Provider provider2, javax.inject.Provider provider3, javax.inject.Provider provider4, javax.inject.Provider provider5, int i) {
        this.originalFactoryId = i;
        this.firstProvider = provider;
        this.secondProvider = provider2;
        this.thirdProvider = provider3;
        this.fourthProvider = provider4;
        this.fifthProvider = provider5;
    }

    @Override
    public final Object get() {
        // Nothing is cached here, so two calls produce two distinct objects, though the values
        // drawn from the providers are shared if those providers return the same instance.
        switch (this.originalFactoryId) {
            case 0: {
                // Id 0: flags, clock, both diary recorders and dispatchers go into a
                // DiaryRecorder.
                FlagRepository flagRepository = (FlagRepository) this.firstProvider.get();
                Clock clock = (Clock) this.secondProvider.get();
                DiaryEntityRecorder diaryEntityRecorder = (DiaryEntityRecorder) this.thirdProvider.get();
                DiaryArgumentsRecorder diaryArgumentsRecorder = (DiaryArgumentsRecorder) this.fourthProvider.get();
                CoroutineDispatchers coroutineDispatchers = (CoroutineDispatchers) this.fifthProvider.get();
                return new DiaryRecorder(flagRepository, clock, diaryEntityRecorder, diaryArgumentsRecorder, coroutineDispatchers);
            }
            case 1: {
                CoroutineDispatchers coroutineDispatchers = (CoroutineDispatchers) this.firstProvider.get();
                RevokeMasterTokenRequest revokeMasterTokenRequest = (RevokeMasterTokenRequest) this.secondProvider.get();
                SetCurrentAccountMiddleware setCurrentAccountMiddleware = (SetCurrentAccountMiddleware) this.thirdProvider.get();
                MasterCredentials masterCredentials = (MasterCredentials) this.fourthProvider.get();
                ClientReporter clientReporter = (ClientReporter) this.fifthProvider.get();
                return new RevokeMasterTokenUseCase(coroutineDispatchers, revokeMasterTokenRequest, setCurrentAccountMiddleware, masterCredentials, clientReporter);
            }
            // Reached for 2 or any other id. Dispatchers, the account fetch and save use cases,
            // the code-to-token request and master credentials build an AuthorizeByCodeUseCase.
            default: {
                CoroutineDispatchers coroutineDispatchers = (CoroutineDispatchers) this.firstProvider.get();
                FetchAccountUseCase fetchAccountUseCase = (FetchAccountUseCase) this.secondProvider.get();
                SaveAccountUseCase saveAccountUseCase = (SaveAccountUseCase) this.thirdProvider.get();
                GetMasterTokenByCodeRequest getMasterTokenByCodeRequest = (GetMasterTokenByCodeRequest) this.fourthProvider.get();
                MasterCredentials masterCredentials = (MasterCredentials) this.fifthProvider.get();
                return new AuthorizeByCodeUseCase(coroutineDispatchers, fetchAccountUseCase, saveAccountUseCase, getMasterTokenByCodeRequest, masterCredentials);
            }
        }
    }
}
