package prefs

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager

/** The app's shared preferences, the same store the device info provider uses. */
object PreferencesFactory {
    fun create(context: Context): SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(context)
}
