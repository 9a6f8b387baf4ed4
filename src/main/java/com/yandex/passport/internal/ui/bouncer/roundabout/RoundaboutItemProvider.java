/*
 * Dependency-injection factory that builds a RoundaboutInnerSlab from six injected providers. Each
 * get() call resolves one value from every provider and constructs a new slab, so whether slabs
 * share their dependencies depends only on what those providers return.
 */
package com.yandex.passport.internal.ui.bouncer.roundabout;

import com.yandex.passport.internal.properties.Properties;
import com.yandex.passport.internal.ui.bouncer.BouncerWishSource;

import javax.inject.Provider;

public final class RoundaboutItemProvider implements Provider {
    /**
     * Providers are held rather than resolved in the constructor, so nothing is obtained until
     * get() runs.
     */
    public final Provider<RoundaboutAccountData> accountDataProvider;
    public final Provider<BouncerWishSource> bouncerViewModelProvider;
    public final Provider<RoundaboutResources> resourcesProvider;
    public final Provider<RoundaboutLayoutParams> layoutParamsProvider;
    public final Provider<RoundaboutViewModel> viewModelProvider;
    public final Provider<Properties> propertiesProvider;

    public RoundaboutItemProvider(Provider<RoundaboutAccountData> accountDataProvider,
                                  Provider<BouncerWishSource> bouncerViewModelProvider,
                                  Provider<RoundaboutResources> resourcesProvider,
                                  Provider<RoundaboutLayoutParams> layoutParamsProvider,
                                  Provider<RoundaboutViewModel> viewModelProvider,
                                  Provider<Properties> propertiesProvider
    ) {
        this.accountDataProvider = accountDataProvider;
        this.bouncerViewModelProvider = bouncerViewModelProvider;
        this.resourcesProvider = resourcesProvider;
        this.layoutParamsProvider = layoutParamsProvider;
        this.viewModelProvider = viewModelProvider;
        this.propertiesProvider = propertiesProvider;
    }

    @Override
    public final Object get() {
        // Resolves the providers in constructor order before building the slab; if any of them
        // throws, no slab is created and the exception reaches the caller.
        final RoundaboutAccountData accountData = accountDataProvider.get();
        final BouncerWishSource bouncerViewModel = bouncerViewModelProvider.get();
        final RoundaboutResources resources = resourcesProvider.get();
        final RoundaboutLayoutParams layoutParams = layoutParamsProvider.get();
        final RoundaboutViewModel viewModel = viewModelProvider.get();
        final Properties properties = propertiesProvider.get();

        // Arguments follow the slab constructor's order; the bouncerViewModel argument is the
        // BouncerWishSource value.
        return new RoundaboutInnerSlab(
                accountData,
                bouncerViewModel,
                resources,
                layoutParams,
                viewModel,
                properties
        );
    }
}
