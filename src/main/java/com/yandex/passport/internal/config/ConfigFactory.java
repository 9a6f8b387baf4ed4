/*
 * Creates a GetConfigUseCase from five typed providers on every get() call. The constructor only
 * stores the providers. get() asks each one for a value in the order dispatchers, config storage,
 * config request, reporter, properties, and passes them straight into a new use case. No use case
 * is shared between calls, though a provider may itself hand out the same dependency each time.
 */
package com.yandex.passport.internal.config;

import com.yandex.passport.common.coroutine.CoroutineDispatchers;
import com.yandex.passport.internal.network.backend.requests.GetConfigRequest;
import com.yandex.passport.internal.properties.Properties;
import com.yandex.passport.internal.report.reporters.ConfigReporter;

public final class ConfigFactory implements javax.inject.Provider {

    public final javax.inject.Provider<CoroutineDispatchers> dispatchersProvider;

    public final javax.inject.Provider<ConfigStorage> configStorageProvider;

    public final javax.inject.Provider<GetConfigRequest> getConfigRequestProvider;

    public final javax.inject.Provider<ConfigReporter> configReporterProvider;

    public final javax.inject.Provider<Properties> propertiesProvider;

    public ConfigFactory(javax.inject.Provider<CoroutineDispatchers> dispatchersProvider, javax.inject.Provider<ConfigStorage> configStorageProvider, javax.inject.Provider<GetConfigRequest> getConfigRequestProvider, javax.inject.Provider<ConfigReporter> configReporterProvider,
            javax.inject.Provider<Properties> propertiesProvider) {
        this.dispatchersProvider = dispatchersProvider;
        this.configStorageProvider = configStorageProvider;
        this.getConfigRequestProvider = getConfigRequestProvider;
        this.configReporterProvider = configReporterProvider;
        this.propertiesProvider = propertiesProvider;
    }

    /**
     * Java evaluates the arguments left to right, so if a provider throws, construction stops, the
     * exception reaches the caller and the later providers are not queried.
     */
    @Override
    public final Object get() {
        return new GetConfigUseCase(this.dispatchersProvider.get(), this.configStorageProvider.get(), this.getConfigRequestProvider.get(), this.configReporterProvider.get(), this.propertiesProvider.get());
    }
}
