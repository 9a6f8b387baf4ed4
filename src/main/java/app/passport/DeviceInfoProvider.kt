/*
 * Gathers device, app and user details into a CommonSettings object, keeping a few of them in the
 * default shared preferences under keys read from string resources. One instance is shared through
 * Factory.getInstance. buildDeviceInfo reads the night-mode setting, the stored push token, a
 * device name cached in deviceName, and an install UUID that its first call generates and saves.
 * setFcmToken writes under the same key that buildDeviceInfo reads, so once a token is stored the
 * notifications feature is reported on and the token is included. getAccountInfo reads the account
 * id separately as a long.
 */
package app.passport

import android.content.Context
import android.content.res.Configuration.UI_MODE_NIGHT_MASK
import android.content.res.Configuration.UI_MODE_NIGHT_NO
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import android.content.res.Resources
import android.os.Build
import androidx.preference.PreferenceManager
import locator.AppProviders
import java.util.Locale
import kotlinx.serialization.json.JsonObject
import ru.yandex.cloud.mobile_core.core_app.R
import java.util.UUID

class DeviceInfoProvider(private val resources: Resources, context: Context) {
    companion object Factory {
        private var instance: DeviceInfoProvider? = null;

        /**
         * Only the first call's resources and context build the instance; the arguments of later
         * calls are ignored.
         */
        fun getInstance(resources: Resources, context: Context) =
            instance ?: synchronized(this) {
                instance ?: DeviceInfoProvider(resources, context).also { instance = it }
            }
    }

    private val preferences = PreferenceManager.getDefaultSharedPreferences(context)

    private val platform = "android"
    /** Address of the web app (the page the main screen loads). */
    val appVersion: String
        get() = AppProviders.appSettings.appVersion
    /**
     * Fixed at construction, like appName, language and the preference keys, so a later locale
     * change is not picked up.
     */
    private val osVersion = Build.VERSION.RELEASE.toString()
    private val appName = AppProviders.appSettings.appName

    private val uuidKey = context.getString(R.string.app_uuid_key)
    private val language = Locale.getDefault().language.toString()
    private val notificationIdKey = context.getString(R.string.app_notification_id_key)

    /**
     * Stays null until buildDeviceInfo fills it; a value assigned from outside is used as is and
     * never rebuilt.
     */
    var deviceName: String? = null
    var notificationPayload: JsonObject? = null
    var tag: String? = null

    private val uidKey = context.getString(R.string.passport_account_key)

    /** Origin of the console API. */
    val baseUrl: String
        get() = AppProviders.appSettings.baseUrl

    /** The signed-in account as far as this device knows it. */
    data class AccountInfo(val userId: String?)

    fun getAccountInfo(): AccountInfo {
        /**
         * An unset or non-positive id yields a null userId; a stored 123 becomes "123".
         */
        val uid = preferences.getLong(uidKey, 0L)
        return AccountInfo(if (uid > 0L) uid.toString() else null)
    }

    /** Stores the push token; getPlatformConfig reports it (notifications feature, notificationId). */
    fun setFcmToken(token: String) {
        // apply updates the in-memory preferences at once and writes to disk in the background.
        preferences.edit().putString(notificationIdKey, token).apply()
    }

    internal fun buildDeviceInfo(): CommonSettings {
        // Only UI_MODE_NIGHT_YES counts as dark; NO and an undefined mode both give false.
        val isDarkTheme = (resources.configuration.uiMode and UI_MODE_NIGHT_MASK).let{ mode ->
            return@let if (mode == UI_MODE_NIGHT_NO) false
            else (mode == UI_MODE_NIGHT_YES)
        }

        // Any stored token string, even an empty one, turns the feature flag on.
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

        // Generated and saved only when none is stored, so later calls and restarts reuse the same
        // id while the preferences last.
        val uid  = preferences.getString(uuidKey, null) ?: synchronized(this) {
            UUID.randomUUID().toString().also { preferences.edit().putString(uuidKey, it).apply() }
        }

        // Null until setFcmToken has been called.
        val pushToken = preferences.getString(notificationIdKey, null)

        return CommonSettings(
            platform, isDarkTheme, supportedFeatures, devName,
            osVersion, appName, uid, language, pushToken, notificationPayload, tag
        )
    }
}
