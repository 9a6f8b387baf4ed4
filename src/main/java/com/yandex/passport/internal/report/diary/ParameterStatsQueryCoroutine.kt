/*
 * Reads parameter statistics for the from..to window and logs them when debug logging is enabled.
 * It then deletes stats in that window for the given upload's id and returns the list read before
 * the deletion.
 */
package com.yandex.passport.internal.report.diary

import com.yandex.passport.internal.database.diary.DiaryUploadEntity
import logging.LogLevel
import logging.Logger
import java.util.concurrent.TimeUnit

internal fun getParameterStats(
    uploadDao: DiaryUploadDaoWrapper,
    from: Long,
    to: Long,
    diaryUploadEntity: DiaryUploadEntity
): List<DiaryParameterStats> {
    val dao = uploadDao.wrapped
    val stats =
        dao.getParameterStats(TimeUnit.MILLISECONDS.toMillis(from), TimeUnit.MILLISECONDS.toMillis(to))
    if (Logger.delegate.isEnabled()) {
        Logger.log(LogLevel.DEBUG, null, "Got parameter stats: $stats")
    }
    // The read comes first, so the returned stats are fetched before this delete runs for the same
    // window.
    dao.deleteParameterStats(
        TimeUnit.MILLISECONDS.toMillis(from),
        TimeUnit.MILLISECONDS.toMillis(to),
        diaryUploadEntity.id
    )
    return stats
}
