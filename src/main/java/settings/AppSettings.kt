package settings

import android.app.Application
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import prefs.PreferencesFactory
import ru.yandex.cloud.R

/**
 * App-wide settings: the console's address, the app's version and the look of its notifications.
 *
 * [baseUrl] is the origin of the console web app and its API. It comes from the app's settings
 * (key [BASE_URL_KEY] of the app's shared preferences, else string `app_host`), so a start command or
 * a test can point it elsewhere (e.g. at a local stand-in) before the app starts.
 */
class AppSettings(val application: Application) {
    var baseUrl: String = (PreferencesFactory.create(application).getString(BASE_URL_KEY, null)
        ?: application.getString(R.string.app_host)).trimEnd('/')

    /** Address of the web app itself, which the main screen loads and the SSO login returns to. */
    val appVersion: String
        get() = baseUrl

    /** Version name of the installed app, reported to the page. */
    val appName: String = try {
        application.packageManager.getPackageInfo(application.packageName, 0).versionName ?: ""
    } catch (e: Exception) {
        ""
    }

    @DrawableRes
    fun getNotificationIcon(): Int = R.drawable.ic_notification_icon

    /** Accent colour of the app's notifications. */
    @ColorRes
    fun getNotificationRequestCode(): Int = R.color.cloud_blue

    companion object {
        /** Preference key that overrides the console's address. */
        const val BASE_URL_KEY = "app_base_url"
    }
}
