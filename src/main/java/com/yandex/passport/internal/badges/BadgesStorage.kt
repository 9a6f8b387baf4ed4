package com.yandex.passport.internal.badges

import android.content.Context
import android.content.SharedPreferences
import com.yandex.passport.common.Time
import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.internal.report.reporters.BadgeReporter
import java.io.File

/**
 * Holds the app-private "badges" preferences and file, plus the dispatchers, clock and reporter
 * that the badge use cases reach through it.
 */
class BadgesStorage(
    context: Context,
    val coroutineDispatchers: CoroutineDispatchers,
    val timeProvider: Time,
    val badgesReporter: BadgeReporter
) {
    val preferences: SharedPreferences = context.getSharedPreferences("badges", Context.MODE_PRIVATE)
    val badgesFile: File = File(context.filesDir, "badges")
}
