/*
 * Assembles a BouncerRenderer from fourteen injected providers, one for each renderer constructor
 * argument. The constructor only stores the providers, and nothing is fetched until get() runs.
 * Each get() call asks every provider once, in argument order, and returns a new renderer. Whether
 * the parts behind the providers are shared or recreated between calls depends on those providers,
 * not on this class.
 */
package com.yandex.passport.internal.ui.bouncer;

import android.app.Activity;

import com.yandex.passport.internal.report.ReportCollector;
import com.yandex.passport.internal.report.reporters.AccountsRetrievingReporter;
import com.yandex.passport.internal.ui.bouncer.loading.WaitConnectionSlab;
import com.yandex.passport.internal.ui.bouncer.roundabout.RoundaboutSlab;

public final class BouncerFactory implements javax.inject.Provider {

    public final javax.inject.Provider<Activity> activityProvider;
    public final javax.inject.Provider<com.yandex.passport.internal.ui.bouncer.sloth.SlothComponent> slothProvider;
    public final javax.inject.Provider<BouncerActivityUi> uiProvider;
    public final javax.inject.Provider<BouncerWishSource> wishSourceProvider;
    public final javax.inject.Provider<RoundaboutSlab> roundaboutProvider;
    /**
     * Supplies the UiLoadingBinder, the sixth renderer argument.
     */
    public final javax.inject.Provider<com.yandex.passport.internal.ui.bouncer.loading.UiLoadingBinder> loadingProvider;
    /**
     * Supplies the LoadingWithBackgroundSlab, the seventh renderer argument.
     */
    public final javax.inject.Provider<com.yandex.passport.internal.ui.bouncer.loading.LoadingWithBackgroundSlab> loadingStateProvider;
    public final javax.inject.Provider<com.yandex.passport.internal.ui.bouncer.error.ErrorSlab> errorProvider;
    public final javax.inject.Provider<com.yandex.passport.internal.ui.bouncer.fallback.FallbackSlab> fallbackProvider;
    public final javax.inject.Provider<com.yandex.passport.internal.ui.common.web.WebViewPresenter> webProvider;
    /**
     * Supplies the WrongAccountSlab, the eleventh renderer argument.
     */
    public final javax.inject.Provider<com.yandex.passport.internal.ui.bouncer.error.WrongAccountSlab> errorStateProvider;
    /**
     * Supplies the WaitConnectionSlab, the twelfth renderer argument.
     */
    public final javax.inject.Provider<WaitConnectionSlab> loadingEventsProvider;
    /**
     * Supplies the AccountsRetrievingReporter, the thirteenth renderer argument.
     */
    public final javax.inject.Provider<AccountsRetrievingReporter> reportersProvider;
    /**
     * Supplies the ReportCollector, the last renderer argument.
     */
    public final javax.inject.Provider<ReportCollector> reporterProvider;

    /**
     * Stores the parameters in order, first to fourteenth, into the fields below, with no calls
     * and no null checks.
     */
    public BouncerFactory(
            final javax.inject.Provider<Activity> aProvider,
            final javax.inject.Provider<com.yandex.passport.internal.ui.bouncer.sloth.SlothComponent> bProvider,
            final javax.inject.Provider<BouncerActivityUi> cProvider,
            final javax.inject.Provider<BouncerWishSource> dProvider,
            final javax.inject.Provider<RoundaboutSlab> eProvider,
            final javax.inject.Provider<com.yandex.passport.internal.ui.bouncer.loading.UiLoadingBinder> fProvider,
            final javax.inject.Provider<com.yandex.passport.internal.ui.bouncer.loading.LoadingWithBackgroundSlab> gProvider,
            final javax.inject.Provider<com.yandex.passport.internal.ui.bouncer.error.ErrorSlab> hProvider,
            final javax.inject.Provider<com.yandex.passport.internal.ui.bouncer.fallback.FallbackSlab> iProvider,
            final javax.inject.Provider<com.yandex.passport.internal.ui.common.web.WebViewPresenter> jProvider,
            final javax.inject.Provider<com.yandex.passport.internal.ui.bouncer.error.WrongAccountSlab> kProvider,
            final javax.inject.Provider<WaitConnectionSlab> lProvider,
            final javax.inject.Provider<AccountsRetrievingReporter> mProvider,
            final javax.inject.Provider<ReportCollector> nProvider
    ) {
        activityProvider = aProvider;
        slothProvider = bProvider;
        uiProvider = cProvider;
        wishSourceProvider = dProvider;
        roundaboutProvider = eProvider;
        loadingProvider = fProvider;
        loadingStateProvider = gProvider;
        errorProvider = hProvider;
        fallbackProvider = iProvider;
        webProvider = jProvider;
        errorStateProvider = kProvider;
        loadingEventsProvider = lProvider;
        reportersProvider = mProvider;
        reporterProvider = nProvider;
    }

    @Override
    public Object get() {
        // Java evaluates the arguments left to right, so the Activity provider is asked first and
        // the ReportCollector provider last. If any provider throws, the later providers are not
        // asked and no renderer is created.
        return new BouncerRenderer(
            activityProvider.get(),
            slothProvider.get(),
            uiProvider.get(),
            wishSourceProvider.get(),
            roundaboutProvider.get(),
            loadingProvider.get(),
            loadingStateProvider.get(),
            errorProvider.get(),
            fallbackProvider.get(),
            webProvider.get(),
            errorStateProvider.get(),
            loadingEventsProvider.get(),
            reportersProvider.get(),
            reporterProvider.get()
        );
    }
}
