package app.passport

import android.content.Context
import android.content.res.Configuration.UI_MODE_NIGHT_MASK
import android.content.res.Configuration.UI_MODE_NIGHT_NO
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import android.content.res.Resources
import android.os.Build
import androidx.preference.PreferenceManager
import core.AppProviders
import h5.z_2
import java.util.Locale
import java.util.UUID

class DeviceInfoProvider(private val resources: Resources, context: Context) {
    companion object Factory {
        private var instance: DeviceInfoProvider? = null;

        /**
         * Only the first call's resources and context are used; later arguments are ignored.
         */
        fun getInstance(resources: Resources, context: Context) =
            instance ?: synchronized(this) {
                instance ?: DeviceInfoProvider(resources, context).also { instance = it }
            }
    }

    private val preferences = PreferenceManager.getDefaultSharedPreferences(context)

    private val platform = "android"
    private val appVersion = AppProviders.appSettings.appVersion
    private val osVersion = Build.VERSION.RELEASE.toString()
    private val appName = AppProviders.appSettings.appName

    private val uuidKey = context.getString(R.string.app_uuid_key)
    private val language = Locale.getDefault().language.toString()
    private val notificationIdKey = context.getString(R.string.app_notification_id_key)

    var deviceName: String? = null
    var extra: z_2? = null
    var tag: String? = null

    fun buildDeviceInfo(): CommonSettings {
        // Only UI_MODE_NIGHT_YES counts as dark; an undefined night mode gives false.
        val isDarkTheme = (resources.configuration.uiMode and UI_MODE_NIGHT_MASK).let{ mode ->
            return@let if (mode == UI_MODE_NIGHT_NO) false
            else (mode == UI_MODE_NIGHT_YES)
        }

        // Features are flagged true exactly when a push token is stored, the same value sent as
        // pushToken.
        val supportedFeatures = preferences.getString(notificationIdKey, null)?.let { SupportedFeatures(true) }
            ?: SupportedFeatures(false)

        // Device name is built once and cached: the model alone if it already starts with the manufacturer
        val devName = deviceName ?: synchronized(this) {
            var manufacturer = Build.MANUFACTURER
            val model = Build.MODEL

            (if (model.startsWith(manufacturer)) {
                if (model.isNotEmpty()) model.substring(0, 1).uppercase(Locale.ROOT) + model.substring(1) else model
            } else {
                if (manufacturer.isNotEmpty()) manufacturer =
                    manufacturer.substring(0, 1).uppercase(Locale.ROOT) + manufacturer.substring(1)
                "$manufacturer $model"
            }).also { deviceName = it }
        }

        // The UUID is generated once and persisted. apply() writes asynchronously, but the
        // in-memory preferences return it immediately.
        val uid  = preferences.getString(uuidKey, null) ?: synchronized(this) {
            UUID.randomUUID().toString().also { preferences.edit().putString(uuidKey, it).apply() }
        }

        val pushToken = preferences.getString(notificationIdKey, null)

        return CommonSettings(
            platform, isDarkTheme, supportedFeatures, devName,
            osVersion, appName, uid, language, pushToken, extra, tag
        )
    }
}
