package app.passport

import android.app.Application
import android.content.SharedPreferences
import android.content.pm.PackageManager
import androidx.biometric.BiometricManager
import prefs.PreferencesFactory

/**
 * PIN and biometry state of the app, kept in the app's preferences:
 * `YC_APP_PIN` (the PIN), `YC_APP_PIN_CHECK_ENABLED`, `YC_APP_BIOMETRY_CHECK_ENABLED`,
 * `YC_APP_PIN_SETUP_SUGGESTION` (PIN setup was offered once).
 */
class SecurityProvider(private val application: Application) {
    val preferences: SharedPreferences = PreferencesFactory.create(application)

    /** Last known PIN-check flag; AuthProvider.clear() keeps it here while it resets the store. */
    var pinCheckEnabled: Boolean = preferences.getBoolean(PIN_CHECK_KEY, false)

    /** Last known biometry flag, kept like [pinCheckEnabled]. */
    var biometryCheckEnabled: Boolean = preferences.getBoolean(BIOMETRY_CHECK_KEY, false)

    /** The user turned biometric unlock on. */
    fun isBiometryEnabled(): Boolean = preferences.getBoolean(BIOMETRY_CHECK_KEY, false)

    fun setBiometryEnabled(enabled: Boolean) {
        biometryCheckEnabled = enabled
        preferences.edit().putBoolean(BIOMETRY_CHECK_KEY, enabled).apply()
    }

    /** The user accepted (or declined) biometric unlock after setting a PIN. */
    fun setAccepted(accepted: Boolean) {
        setBiometryEnabled(accepted)
    }

    /** Biometric unlock can be offered now: turned on by the user and usable on the device. */
    fun isBiometryAvailable(): Boolean = isBiometryEnabled() && biometryStatus() != BiometryType.NONE

    /** What biometry the device can use now (enrolled, with hardware). */
    fun biometryStatus(): BiometryType {
        val result = BiometricManager.from(application)
            .canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK)
        if (result != BiometricManager.BIOMETRIC_SUCCESS) {
            return BiometryType.NONE
        }
        val pm = application.packageManager
        val hasFingerprint = pm.hasSystemFeature(PackageManager.FEATURE_FINGERPRINT)
        val hasFace = pm.hasSystemFeature(PackageManager.FEATURE_FACE) ||
            pm.hasSystemFeature(PackageManager.FEATURE_IRIS)
        return if (!hasFingerprint && hasFace) BiometryType.FACE else BiometryType.FINGERPRINT
    }

    /** Biometry as a number: 1 none, 2 fingerprint, 3 face or iris. */
    fun getBiometryType(): Int = biometryStatus().ordinal + 1

    /** Forgets the PIN and turns PIN and biometry checks off. */
    fun clear() {
        pinCheckEnabled = false
        biometryCheckEnabled = false
        preferences.edit()
            .remove(PIN_KEY)
            .putBoolean(PIN_CHECK_KEY, false)
            .putBoolean(BIOMETRY_CHECK_KEY, false)
            .apply()
    }

    companion object {
        const val PIN_KEY = "YC_APP_PIN"
        const val PIN_CHECK_KEY = "YC_APP_PIN_CHECK_ENABLED"
        const val BIOMETRY_CHECK_KEY = "YC_APP_BIOMETRY_CHECK_ENABLED"
    }
}
