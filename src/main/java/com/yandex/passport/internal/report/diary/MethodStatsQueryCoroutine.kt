/*
 * Reads method statistics for the from..to window and logs them at debug level when logging is
 * enabled. It then deletes stats in that window for the given upload's id and returns the list it
 * read.
 */
package com.yandex.passport.internal.report.diary

import com.yandex.passport.internal.database.diary.DiaryUploadEntity
import logging.LogLevel
import logging.Logger
import java.util.concurrent.TimeUnit

internal fun getMethodStats(
    uploadDao: DiaryUploadDaoWrapper,
    from: Long,
    to: Long,
    diaryUploadEntity: DiaryUploadEntity
): List<DiaryMethodStats> {
    val dao = uploadDao.wrapped
    // toMillis on milliseconds returns the value unchanged, so from and to pass through as given.
    val stats = dao.getMethodStats(TimeUnit.MILLISECONDS.toMillis(from), TimeUnit.MILLISECONDS.toMillis(to))
    if (Logger.delegate.isEnabled()) {
        Logger.log(LogLevel.DEBUG, null, "Got method stats: $stats")
    }
    dao.deleteMethodStats(
        TimeUnit.MILLISECONDS.toMillis(from),
        TimeUnit.MILLISECONDS.toMillis(to),
        diaryUploadEntity.id
    )
    return stats
}
