package com.yandex.passport.internal.badges

import android.content.Context
import android.content.SharedPreferences
import com.yandex.passport.common.Clock
import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.internal.report.BadgesEvents
import com.yandex.passport.internal.report.BouncerReportParam
import com.yandex.passport.internal.report.ThrowableMessageReportParam
import com.yandex.passport.internal.report.reporters.BadgeReporter
import java.io.File
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.withContext

/**
 * Holds the app-private "badges" preferences and file, plus the dispatchers, clock and reporter
 * that the badge use cases reach through it.
 */
internal class BadgesStorage @Inject constructor(
    context: Context,
    val coroutineDispatchers: CoroutineDispatchers,
    val timeProvider: Clock,
    val badgesReporter: BadgeReporter
) {
    val preferences: SharedPreferences = context.getSharedPreferences("badges", Context.MODE_PRIVATE)
    val badgesFile: File = File(context.filesDir, "badges")

    /**
     * Writes [config] to the file, then stamps last_update and reports CacheUpdated; a failed
     * write skips both and reports CacheWriteFailed.
     */
    suspend fun cacheBadgesConfig(config: String) = withContext(coroutineDispatchers.io) {
        try {
            badgesFile.writeText(config)
            // commit() writes synchronously, so last_update is stored before CacheUpdated is
            // reported. The freshness check measures age from this value.
            preferences.edit().putLong(LAST_UPDATE, timeProvider.now()).commit()
            badgesReporter.reportEmpty(BadgesEvents.CacheUpdated)
        } catch (e: Exception) {
            badgesReporter.report(BadgesEvents.CacheWriteFailed, BouncerReportParam(e), ThrowableMessageReportParam(e))
        }
    }

    /** The cached config text, or null (reported as CacheReadFailed) when it can't be read. */
    suspend fun getCachedBadgesConfig(): String? = withContext(coroutineDispatchers.io) {
        try {
            badgesFile.readText()
        } catch (e: Exception) {
            badgesReporter.report(BadgesEvents.CacheReadFailed, BouncerReportParam(e), ThrowableMessageReportParam(e))
            null
        }
    }

    /**
     * The cache is fresh only if the file exists and last_update is under one day old; every
     * stale result, a missing file included, is reported as CacheOutdated.
     */
    suspend fun isBadgesConfigUpToDate(): Boolean = withContext(coroutineDispatchers.io) {
        var upToDate = false
        if (badgesFile.exists()) {
            // A missing key reads as 0, so the age equals the current time and the cache counts as
            // stale. A negative age, from a clock set back after the write, also counts as stale.
            val age = timeProvider.now() - preferences.getLong(LAST_UPDATE, 0L)
            upToDate = age >= 0 && age < TimeUnit.DAYS.toMillis(1L)
        }
        if (!upToDate) {
            badgesReporter.reportEmpty(BadgesEvents.CacheOutdated)
        }
        upToDate
    }

    /**
     * Drops a config that failed to parse: last_update first, so a failed delete still leaves the
     * cache stale. Failures are ignored.
     */
    suspend fun notifyBadgesConfigCorrupted() = withContext(coroutineDispatchers.io) {
        try {
            preferences.edit().remove(LAST_UPDATE).commit()
            badgesFile.delete()
        } catch (e: Exception) {
        }
        Unit
    }

    private companion object {
        const val LAST_UPDATE = "last_update"
    }
}
