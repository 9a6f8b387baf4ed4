/*
 * Acts as one of three factories, picked by the kind value fixed at construction: kind 0 builds a
 * BindPhoneHelper, kind 1 builds a SlothUiDependenciesFactory, and any other value builds a
 * SlothLauncher. All three branches read the six stored providers in the same slot order. The
 * constructor parameter names therefore describe only the kind 0 wiring. For the other kinds the
 * caller must pass providers whose results match that branch's casts. Each get() call asks all six
 * providers once and returns a new object.
 */
package com.yandex.passport.internal.ui.bind_phone;

import android.app.Activity;

import com.yandex.passport.common.coroutine.CoroutineDispatchers;
import com.yandex.passport.common.coroutine.CoroutineScopes;
import com.yandex.passport.internal.core.accounts.AccountProvider;
import com.yandex.passport.internal.core.accounts.AccountsUpdater;
import com.yandex.passport.internal.network.client.ClientChooser;
import com.yandex.passport.internal.ui.bouncer.model.SlothNetworkStatus;
import com.yandex.passport.internal.ui.sloth.SlothDebugInformationDelegate;
import com.yandex.passport.internal.ui.sloth.SlothOrientationLocker;
import com.yandex.passport.internal.ui.sloth.SlothStringRepository;
import com.yandex.passport.internal.ui.sloth.SlothUiDependenciesFactory;
import com.yandex.passport.internal.usecase.CountrySuggestionUseCase;
import com.yandex.passport.internal.usecase.FetchSuggestedLanguageUseCase;
import com.yandex.passport.sloth.SlothReporter;
import com.yandex.passport.sloth.SlothCookieHolder;
import com.yandex.passport.sloth.SlothCoroutineScope;
import com.yandex.passport.sloth.SlothEventSender;
import com.yandex.passport.sloth.SlothLauncher;
import com.yandex.passport.sloth.data.SlothParams;
import com.yandex.passport.sloth.dependencies.AccountRepository;

public final class BindPhoneProvider implements s4.a_2 {

    // Selects which of the merged factories this instance acts as.
    public final int kind;
    /**
     * First slot: a ClientChooser for kind 0, an Activity for kind 1, a SlothParams for any other
     * kind.
     */
    public final s4.a_2 activityProvider;
    /**
     * Second slot: AccountProvider, SlothStringRepository or AccountRepository, by kind.
     */
    public final s4.a_2 dependencyProvider;
    /**
     * Third slot: AccountsUpdater, CoroutineScopes or SlothCookieHolder, by kind.
     */
    public final s4.a_2 useCaseProvider;
    /**
     * Fourth slot: FetchSuggestedLanguageUseCase, SlothOrientationLocker or SlothReporter, by
     * kind.
     */
    public final s4.a_2 repositoryProvider;
    /**
     * Fifth slot: CountrySuggestionUseCase, SlothDebugInformationDelegate or SlothEventSender, by
     * kind.
     */
    public final s4.a_2 viewModelProvider;
    /**
     * Sixth slot: CoroutineDispatchers, SlothNetworkStatus or SlothCoroutineScope, by kind.
     */
    public final s4.a_2 coroutineProvider;

    /**
     * Stores the arguments by position, first to sixth slot. kind is not checked here, so every
     * value other than 0 and 1 takes the SlothLauncher branch when get() runs.
     */
    public BindPhoneProvider(s4.a_2 clientChooser, s4.a_2 accountProvider, s4.a_2 accountsUpdater, s4.a_2 fetchSuggestedLanguageUseCase, s4.a_2 countrySuggestionUseCase, s4.a_2 coroutineDispatchers, int kind) {
        this.kind = kind;
        this.activityProvider = clientChooser;
        this.dependencyProvider = accountProvider;
        this.useCaseProvider = accountsUpdater;
        this.repositoryProvider = fetchSuggestedLanguageUseCase;
        this.viewModelProvider = countrySuggestionUseCase;
        this.coroutineProvider = coroutineDispatchers;
    }

    @Override
    public final Object get() {
        // Example: kind 2, or -1, falls through to default and yields a SlothLauncher. If a
        // provider returns the wrong type for the chosen kind, the matching cast throws
        // ClassCastException and the later providers are not asked.
        switch (this.kind) {
            case 0:
                // All six providers are queried in slot order before the object is built, so any
                // side effects of their get() calls happen first to sixth.
                ClientChooser clientChooser = (ClientChooser) this.activityProvider.get();
                AccountProvider accountProvider = (AccountProvider) this.dependencyProvider.get();
                AccountsUpdater accountsUpdater = (AccountsUpdater) this.useCaseProvider.get();
                FetchSuggestedLanguageUseCase fetchSuggestedLanguageUseCase = (FetchSuggestedLanguageUseCase) this.repositoryProvider.get();
                CountrySuggestionUseCase countrySuggestionUseCase = (CountrySuggestionUseCase) this.viewModelProvider.get();
                CoroutineDispatchers coroutineDispatchers = (CoroutineDispatchers) this.coroutineProvider.get();
                // Each call returns a new helper; nothing is cached between calls.
                return new BindPhoneHelper(clientChooser, accountProvider, accountsUpdater, fetchSuggestedLanguageUseCase, countrySuggestionUseCase, coroutineDispatchers);
            case 1:
                Activity activity = (Activity) this.activityProvider.get();
                SlothStringRepository slothStringRepository = (SlothStringRepository) this.dependencyProvider.get();
                CoroutineScopes coroutineScopes = (CoroutineScopes) this.useCaseProvider.get();
                SlothOrientationLocker slothOrientationLocker = (SlothOrientationLocker) this.repositoryProvider.get();
                SlothDebugInformationDelegate slothDebugInformationDelegate = (SlothDebugInformationDelegate) this.viewModelProvider.get();
                SlothNetworkStatus slothNetworkStatus = (SlothNetworkStatus) this.coroutineProvider.get();
                return new SlothUiDependenciesFactory(activity, slothStringRepository, coroutineScopes, slothOrientationLocker, slothDebugInformationDelegate, slothNetworkStatus);
            default:
                SlothParams slothParams = (SlothParams) this.activityProvider.get();
                AccountRepository accountRepository = (AccountRepository) this.dependencyProvider.get();
                SlothCookieHolder slothCookieHolder = (SlothCookieHolder) this.useCaseProvider.get();
                SlothReporter slothReporter = (SlothReporter) this.repositoryProvider.get();
                SlothEventSender slothEventSender = (SlothEventSender) this.viewModelProvider.get();
                SlothCoroutineScope slothCoroutineScope = (SlothCoroutineScope) this.coroutineProvider.get();
                // Reached for every kind other than 0 and 1, so the slots must then hold the six
                // Sloth launcher inputs.
                return new SlothLauncher(slothParams, accountRepository, slothCookieHolder, slothReporter, slothEventSender, slothCoroutineScope);
        }
    }
}
