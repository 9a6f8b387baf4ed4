package queue

import android.content.SharedPreferences
import java.util.ArrayDeque

/** A queue of strings kept in [prefs] under [key], joined with [separator] when saved. */
class PreferencesQueue(
    val prefs: SharedPreferences,
    val key: String,
    val separator: String,
) {
    val values: ArrayDeque<String> = ArrayDeque()
}
