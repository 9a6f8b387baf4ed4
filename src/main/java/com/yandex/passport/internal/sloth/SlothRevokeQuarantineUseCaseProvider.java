/*
 * Builds a SlothDependenciesFactory from eleven injected providers. None of them is resolved when
 * this object is created; get() resolves each one and passes the results by position to the
 * factory's constructor. Because the arguments are positional, the order used in get() must match
 * that constructor's parameter order, and adding a dependency means changing the field list, the
 * constructor and get() together.
 */
package com.yandex.passport.internal.sloth;

import android.content.Context;

import com.yandex.passport.common.coroutine.CoroutineDispatchers;
import com.yandex.passport.common.ui.lang.LanguageProvider;
import com.yandex.passport.internal.flags.FlagRepository;

import javax.inject.Provider;

public final class SlothRevokeQuarantineUseCaseProvider implements Provider {
    public final Provider<Context> context;
    public final Provider<CoroutineDispatchers> coroutineProvider;
    public final Provider<SlothAuthDelegateImpl> authDelegateProvider;
    public final Provider<SlothUrlProvider> urlProvider;
    public final Provider<SlothExternalUrlCheckerImpl> externalUrlCheckerProvider;
    public final Provider<SlothWebParamsProvider> webParamsProvider;
    public final Provider<FlagRepository> flagsProvider;
    public final Provider<SlothBaseUrlProviderImpl> baseUrlProvider;
    public final Provider<LanguageProvider> langProvider;
    public final Provider<SlothEulaSupport> eulaSupportProvider;
    public final Provider<SlothEventReporter> eventReporterProvider;

    /**
     * Arguments are stored as given, with no null checks and no resolution, so a missing or
     * failing binding shows up only when get() runs.
     */
    public SlothRevokeQuarantineUseCaseProvider(Provider<Context> context, Provider<CoroutineDispatchers> coroutineProvider, Provider<SlothAuthDelegateImpl> authDelegateProvider, Provider<SlothUrlProvider> urlProvider, Provider<SlothExternalUrlCheckerImpl> externalUrlCheckerProvider, Provider<SlothWebParamsProvider> webParamsProvider, Provider<FlagRepository> flagsProvider, Provider<SlothBaseUrlProviderImpl> baseUrlProvider, Provider<LanguageProvider> langProvider, Provider<SlothEulaSupport> eulaSupportProvider, Provider<SlothEventReporter> eventReporterProvider) {
        this.context = context;
        this.coroutineProvider = coroutineProvider;
        this.authDelegateProvider = authDelegateProvider;
        this.urlProvider = urlProvider;
        this.externalUrlCheckerProvider = externalUrlCheckerProvider;
        this.webParamsProvider = webParamsProvider;
        this.flagsProvider = flagsProvider;
        this.baseUrlProvider = baseUrlProvider;
        this.langProvider = langProvider;
        this.eulaSupportProvider = eulaSupportProvider;
        this.eventReporterProvider = eventReporterProvider;
    }

    @Override
    public final Object get() {
        // Returns a raw Object because the Provider is untyped, so the caller's cast sets the
        // expected type. Each call builds a new factory from freshly resolved providers, and an
        // exception from any one provider aborts the whole build.
        return new SlothDependenciesFactory(context.get(), coroutineProvider.get(), authDelegateProvider.get(), urlProvider.get(), externalUrlCheckerProvider.get(), webParamsProvider.get(), flagsProvider.get(), baseUrlProvider.get(), langProvider.get(), eulaSupportProvider.get(), eventReporterProvider.get());
    }
}
