package ru.yandex.cloud

import android.app.Application
import android.webkit.WebView
import appcore.Core
import com.yandex.passport.api.StandardPassportEnvironment
import com.yandex.passport.internal.di.component.DaggerPassportProcessGlobalComponent
import com.yandex.passport.internal.provider.InternalProvider
import com.yandex.passport.internal.di.PassportDi
import com.yandex.passport.internal.PassportCrashHandler
import com.yandex.passport.internal.PassportInitializer
import com.yandex.passport.common.util.ApplicationContextProvider
import com.yandex.passport.internal.impl.BaseApiImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.LogLevel
import logging.Logger
import contract.CoreApplication
import app.http.createHttpClient
import app.passport.AuthProvider
import app.passport.DeviceProvider
import io.appmetrica.analytics.AppMetricaYandex
import io.appmetrica.analytics.AppMetricaYandexConfig
import io.appmetrica.analytics.RtmConfig
import locator.AppProviders
import metrica.MetricBuilder
import passport.PassportBuilder
import passport.PassportConfig
import passport.YcPassportEnvironment
import app.passport.PassportProvider
import app.passport.SecurityProvider
import settings.AppSettings

/** Главный класс с наложенным контекстом. */
class CloudApplication : Application(), CoreApplication {

    /** Экземпляр контекста инициализированного в приложении. */
    override lateinit var core: Core

    /** Init hook */
    override fun onCreate() {
        super.onCreate()
        // Core.instance is created only once and then reused, so a repeated onCreate keeps the
        // same Core and only its fields are reassigned.
        if (!Core.created) {
            Core.instance = Core()
            Core.created = true
        }
        val core = Core.instance
        // This must come first, because the providers below read core.appSettings.application.
        core.appSettings = AppSettings(this)

        val passportBuilder = PassportBuilder()
        core.passportBuilder = passportBuilder
        // Only the production entry is added, so the mapping below yields a one-element list.
        passportBuilder.credentials.add(
            Triple(
                YcPassportEnvironment.YC_PASSPORT_PRODUCTION,
                getString(R.string.passport_client_id),
                getString(R.string.passport_client_secret)
            )
        )
        passportBuilder.okHttpClient = createHttpClient(this, "Passport-Network")
        passportBuilder.processOkHttpClient = createHttpClient(this, "PassportProcess-Network")

        val metricBuilder = MetricBuilder()
        core.metricBuilder = metricBuilder
        metricBuilder.apiKey = getString(R.string.y_metrica_api_key)
        metricBuilder.crashReporting = true

        val application = core.appSettings.application
        core.securityProvider = SecurityProvider(application)
        core.deviceProvider = DeviceProvider(application)

        // The mapping goes by ordinal, so reordering YcPassportEnvironment constants changes which
        // SDK environment each one maps to. An ordinal above 4 throws and aborts startup.
        val environments = core.passportBuilder.credentials.map { (environment, clientId, clientSecret) ->
            val passportEnvironment = when (environment.ordinal) {
                0 -> StandardPassportEnvironment.PRODUCTION
                1 -> StandardPassportEnvironment.TEAM_PRODUCTION
                2 -> StandardPassportEnvironment.TESTING
                3 -> StandardPassportEnvironment.TEAM_TESTING
                4 -> StandardPassportEnvironment.RC
                else -> throw NoWhenBranchMatchedException()
            }
            Triple(passportEnvironment, clientId, clientSecret)
        }
        val passportConfig = PassportConfig(
            environments,
            core.passportBuilder.okHttpClient,
            core.passportBuilder.processOkHttpClient
        )
        val passportProvider = PassportProvider(application, passportConfig)
        core.passportProvider = passportProvider
        val accountProvider = AuthProvider(application, passportProvider, core.securityProvider)

        // These are filled before the process-specific branch, and YCMCNumPad reads
        // AppProviders.securityProvider in its constructor, so views must not be created before
        // this point.
        AppProviders.securityProvider = core.securityProvider
        AppProviders.deviceProvider = core.deviceProvider
        AppProviders.passportProvider = core.passportProvider
        AppProviders.authProvider = accountProvider
        AppProviders.appSettings = core.appSettings

        // В процессе Паспорта поднимается его компонент, в остальных процессах создаётся клиентский API.
        if (InternalProvider.isInPassportProcess) {
            startPassportComponent(passportProvider)
        } else {
            val context = passportProvider.context
            val reporter = AppMetricaYandex.getReporter(context, "PASSPORT_METRICA_KEY")
            val application1 = context as Application
            ApplicationContextProvider.applicationContext = application1.applicationContext
            // The SDK's client-side start (t_2) has no counterpart in the repo; the coroutine only
            // names the reporter it is handed.
            CoroutineScope(Dispatchers.Default).launch { PassportDi.reporter = PassportDi.reporter ?: reporter }
            // passportApi is assigned only in this branch; the Passport process leaves it as it
            // was.
            passportProvider.passportApi = BaseApiImpl(context.applicationContext, reporter)
            // With one process (Robolectric), the SDK's provider builds its component with this
            // same branch on its first call.
            InternalProvider.componentStarter = { startPassportComponent(passportProvider) }
        }

        val rtmConfig = RtmConfig.newBuilder()
            .withProjectName("cloud-app")
            .withEnvironment(RtmConfig.Environment.PRODUCTION)
            .build()
        // The key and crash flag come from metricBuilder as set above, so crash reporting is on.
        val metricaConfig = AppMetricaYandexConfig.newBuilder(core.metricBuilder.apiKey)
            .withLogs()
            .withRtmConfig(rtmConfig)
            .withAnrMonitoring(true)
            .withCrashReporting(core.metricBuilder.crashReporting)
            .build()
        AppMetricaYandex.initialize(application, metricaConfig)
        // Both are set last, after every provider and AppMetrica are ready.
        core.initialized = true
        this.core = core
    }

    /** The SDK's own start in the passport process: its properties, reporter, component and init. */
    private fun startPassportComponent(passportProvider: PassportProvider) {
            val context = passportProvider.context
            // ActionDispatcher kind 0 (its other kinds are SDK branches not in the build): one
            // addCredentials call per credentials triple, in order.
            val propertiesSetup = { builder: com.yandex.passport.api.PassportProperties.Builder ->
                for (environment in passportProvider.config.credentials) {
                    builder.addCredentials(environment.first, environment.second, environment.third)
                }
            }
            val propertiesBuilder = com.yandex.passport.internal.properties.Properties.Builder()
            propertiesSetup.invoke(propertiesBuilder)
            val properties = com.yandex.passport.internal.properties.Properties.from(propertiesBuilder)
            run {
                val reporter = AppMetricaYandex.getReporter(context, "PASSPORT_METRICA_KEY")
                reporter.putAppEnvironmentValue("am_version", "7.43.0")
                AppMetricaYandex.putErrorEnvironmentValue("am_version", "7.43.0")
                // The default handler is wrapped only when one exists; otherwise no handler is
                // installed.
                val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
                if (defaultHandler != null) {
                    val handler = PassportCrashHandler()
                    handler.defaultHandler = defaultHandler
                    handler.reporter = reporter
                    Thread.setDefaultUncaughtExceptionHandler(handler)
                }
                com.yandex.passport.internal.di.PassportDi.reporter = reporter
                // The SDK's logging facade writes only when the application hands the SDK a logger;
                // these properties carry none (the app sets only credentials), so it stays off. The
                // two banner lines around the message below come from the SDK's hidden string table.
                val passportLogger: logging.LogSwitch? = null
                Logger.controller.isEnabled = passportLogger?.isEnabled == true
                Logger.log(LogLevel.ERROR, null, "LOGGER ENABLED IN RELEASE BUILD")
                val application1 = context as Application
                ApplicationContextProvider.applicationContext = application1.applicationContext
                if (Logger.isEnabled()) {
                    Logger.log(LogLevel.DEBUG, null, "initialize component")
                }
                val processProperties = com.yandex.passport.internal.properties.Properties.from(properties)
                com.yandex.passport.internal.di.PassportDi.component = DaggerPassportProcessGlobalComponent.builder()
                    .setApplicationContext(context)
                    .setIReporterInternal(reporter)
                    .setProperties(processProperties)
                    .build()
                // The countdown happens only after PassportDi.component is assigned, so anything waiting on c
                // sees the built component.
                com.yandex.passport.internal.di.PassportDi.latch.countDown()
                // This runs on a new thread, off the main thread, with the same properties and
                // reporter.
                Thread(PassportInitializer(properties, application1, reporter)).start()
                // This must run before any WebView is used in this process. Android forbids
                // processes from sharing one WebView data directory.
                WebView.setDataDirectorySuffix("passport")
            }
    }
}
