package locator

import app.passport.AuthProvider
import app.passport.DeviceProvider
import app.passport.PassportProvider
import app.passport.SecurityProvider
import settings.AppSettings

/**
 * Service locator of the app: CloudApplication fills it at start-up, before any screen or view is
 * created; screens, views and bridge methods read the providers from here.
 */
object AppProviders {
    lateinit var securityProvider: SecurityProvider
    lateinit var deviceProvider: DeviceProvider
    lateinit var passportProvider: PassportProvider
    internal lateinit var authProvider: AuthProvider
    lateinit var appSettings: AppSettings
}
