package com.yandex.passport.internal.ui.bouncer;

import android.app.Activity;

import com.yandex.passport.internal.report.ReportCollector;
import com.yandex.passport.internal.report.reporters.AccountsRetrievingReporter;
import com.yandex.passport.internal.ui.bouncer.loading.WaitConnectionSlab;
import com.yandex.passport.internal.ui.bouncer.roundabout.RoundaboutSlab;

/**
 * Builds a BouncerRenderer from fourteen providers. Nothing is cached, so each get() yields a new
 * renderer and asks every provider once.
 */
public final class BouncerFactory implements s4.a_2 {

    public final s4.a_2<Activity> activityProvider;
    public final s4.a_2<com.yandex.passport.internal.ui.bouncer.sloth.SlothComponent> slothProvider;
    public final s4.a_2<BouncerActivityUi> uiProvider;
    public final s4.a_2<BouncerWishSource> wishSourceProvider;
    public final s4.a_2<RoundaboutSlab> roundaboutProvider;
    public final s4.a_2<com.yandex.passport.internal.ui.bouncer.loading.UiLoadingBinder> loadingProvider;
    public final s4.a_2<com.yandex.passport.internal.ui.bouncer.loading.LoadingWithBackgroundSlab> loadingStateProvider;
    public final s4.a_2<com.yandex.passport.internal.ui.bouncer.error.ErrorSlab> errorProvider;
    public final s4.a_2<com.yandex.passport.internal.ui.bouncer.fallback.FallbackSlab> fallbackProvider;
    public final s4.a_2<com.yandex.passport.internal.ui.common.web.WebViewPresenter> webProvider;
    public final s4.a_2<com.yandex.passport.internal.ui.bouncer.error.WrongAccountSlab> errorStateProvider;
    public final s4.a_2<WaitConnectionSlab> loadingEventsProvider;
    public final s4.a_2<AccountsRetrievingReporter> reportersProvider;
    public final s4.a_2<ReportCollector> reporterProvider;

    /**
     * Several field names do not match their type parameters; for example, loadingEventsProvider
     * supplies a WaitConnectionSlab and errorStateProvider a WrongAccountSlab. Go by the type.
     */
    public BouncerFactory(
            final s4.a_2<Activity> aProvider,
            final s4.a_2<com.yandex.passport.internal.ui.bouncer.sloth.SlothComponent> bProvider,
            final s4.a_2<BouncerActivityUi> cProvider,
            final s4.a_2<BouncerWishSource> dProvider,
            final s4.a_2<RoundaboutSlab> eProvider,
            final s4.a_2<com.yandex.passport.internal.ui.bouncer.loading.UiLoadingBinder> fProvider,
            final s4.a_2<com.yandex.passport.internal.ui.bouncer.loading.LoadingWithBackgroundSlab> gProvider,
            final s4.a_2<com.yandex.passport.internal.ui.bouncer.error.ErrorSlab> hProvider,
            final s4.a_2<com.yandex.passport.internal.ui.bouncer.fallback.FallbackSlab> iProvider,
            final s4.a_2<com.yandex.passport.internal.ui.common.web.WebViewPresenter> jProvider,
            final s4.a_2<com.yandex.passport.internal.ui.bouncer.error.WrongAccountSlab> kProvider,
            final s4.a_2<WaitConnectionSlab> lProvider,
            final s4.a_2<AccountsRetrievingReporter> mProvider,
            final s4.a_2<ReportCollector> nProvider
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
        // Providers are invoked left to right in argument order, so any side effects run in this
        // sequence. A provider that throws aborts construction before later ones are queried.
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
