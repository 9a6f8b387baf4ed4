package app.passport

import android.app.Application
import android.content.SharedPreferences
import android.webkit.CookieManager
import app.models.FeatureManager
import auth.AuthType
import prefs.PreferencesFactory
import ru.yandex.cloud.mobile_core.core_app.R

/**
 * Хранит тип авторизации и проверяет, авторизован ли пользователь
 */
internal class AuthProvider(
    context: Application,
    private val passportLoader: PassportProvider,
    private val authFlags: SecurityProvider,
) {
    val preferences: SharedPreferences = PreferencesFactory.create(context)
    val authTypeKey: String = context.getString(R.string.app_auth_type_key)
    val federationIdKey: String = context.getString(R.string.app_federation_id_key)
    val uidKey: String = context.getString(R.string.passport_account_key)

    // 1 - passport, 2 - sso, 0 - тип не задан
    fun getAuthType(): Int {
        // A missing key or any other stored string yields 0.
        return when (preferences.getString(authTypeKey, null)) {
            "passport" -> 1
            "sso" -> 2
            else -> 0
        }
    }

    suspend fun isAuthorized(): Boolean {
        val account = passportLoader.getCurrentAccount()
        // sso alone counts as authorized. passport also needs a current account whose a() is
        // non-null.
        return (getAuthType() == 1 && account?.uid != null) ||
                getAuthType() == 2
    }

    /**
     * The console is reached through the network fallback (see FeatureManager), where the account
     * SDK's backend is not reachable: a session signed in through the SDK has to sign in again
     * through a federation.
     */
    fun isApiFallbackEnabled(): Boolean {
        val config = FeatureManager.instance.networkFallbackConfig
        return getAuthType() == 1 &&
            (config?.isDnsFallbackEnabled == true || config?.isCertificatesFallbackEnabled == true)
    }

    /** "Forgot PIN": the PIN is forgotten with the session, so the next sign-in starts without it. */
    fun reset() {
        authFlags.clear()
        clear()
    }

    fun clear() {
        setAuthType(0)
        CookieManager.getInstance().removeAllCookies(null)
        CookieManager.getInstance().flush()
        // Запоминаем текущие флаги проверок и сбрасываем их в хранилище
        val flagsPreferences = authFlags.preferences
        // Stored values are copied into authFlags before storage is reset, so its fields keep the
        // previous flags. Absent keys read as false.
        authFlags.pinCheckEnabled = flagsPreferences.getBoolean("YC_APP_PIN_CHECK_ENABLED", false)
        authFlags.biometryCheckEnabled = flagsPreferences.getBoolean("YC_APP_BIOMETRY_CHECK_ENABLED", false)
        val editor = flagsPreferences.edit()
        editor.putBoolean("YC_APP_PIN_CHECK_ENABLED", false)
        editor.putBoolean("YC_APP_BIOMETRY_CHECK_ENABLED", false)
        editor.apply()
    }

    fun setAuthType(authType: Int) =
        synchronized(this) {
            // Type 0 removes the key instead of storing a value. The lock serialises calls on the
            // same instance.
            if (authType != 0) {
                preferences.edit()
                    .putString(authTypeKey, AuthType.toAuthType(authType))
                    .apply()
            } else {
                preferences.edit()
                    .remove(authTypeKey)
                    .apply()
            }
        }
}
