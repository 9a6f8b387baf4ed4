package appcore

import app.passport.DeviceProvider
import app.passport.PassportProvider
import app.passport.SecurityProvider
import metrica.MetricBuilder
import passport.PassportBuilder
import settings.AppSettings

/**
 * The app's core, made once per process by CloudApplication: settings, the account SDK and
 * analytics set-up, the providers, and whether start-up has finished ([initialized]).
 */
class Core {
    lateinit var appSettings: AppSettings
    lateinit var passportBuilder: PassportBuilder
    lateinit var metricBuilder: MetricBuilder
    lateinit var securityProvider: SecurityProvider
    lateinit var deviceProvider: DeviceProvider
    lateinit var passportProvider: PassportProvider

    /** Set last in CloudApplication.onCreate; the launcher refuses to go on while it is false. */
    @Volatile
    var initialized: Boolean = false

    companion object {
        @Volatile
        var created: Boolean = false

        lateinit var instance: Core
    }
}
