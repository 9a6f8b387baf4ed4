package com.yandex.passport.internal.config;

import com.yandex.passport.common.coroutine.CoroutineDispatchers;
import com.yandex.passport.internal.network.backend.requests.GetConfigRequest;
import com.yandex.passport.internal.properties.Properties;
import com.yandex.passport.internal.report.reporters.ConfigReporter;

/**
 * Creates a new GetConfigUseCase on every get() call. Nothing is cached here.
 */
public final class ConfigFactory implements s4.a_2 {

    public final s4.a_2<CoroutineDispatchers> dispatchersProvider;

    public final s4.a_2<ConfigStorage> configStorageProvider;

    public final s4.a_2<GetConfigRequest> getConfigRequestProvider;

    public final s4.a_2<ConfigReporter> configReporterProvider;

    public final s4.a_2<Properties> propertiesProvider;

    public ConfigFactory(s4.a_2<CoroutineDispatchers> dispatchersProvider, s4.a_2<ConfigStorage> configStorageProvider, s4.a_2<GetConfigRequest> getConfigRequestProvider, s4.a_2<ConfigReporter> configReporterProvider,
            s4.a_2<Properties> propertiesProvider) {
        this.dispatchersProvider = dispatchersProvider;
        this.configStorageProvider = configStorageProvider;
        this.getConfigRequestProvider = getConfigRequestProvider;
        this.configReporterProvider = configReporterProvider;
        this.propertiesProvider = propertiesProvider;
    }

    @Override
    public final Object get() {
        // Java evaluates arguments left to right, so the providers are queried in the order
        // dispatchers, storage, request, reporter, properties, each once per call.
        return new GetConfigUseCase(this.dispatchersProvider.get(), this.configStorageProvider.get(), this.getConfigRequestProvider.get(), this.configReporterProvider.get(), this.propertiesProvider.get());
    }
}
