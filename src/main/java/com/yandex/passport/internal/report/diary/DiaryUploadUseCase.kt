package com.yandex.passport.internal.report.diary

import com.yandex.passport.common.Clock
import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.internal.database.diary.DiaryUploadEntity
import com.yandex.passport.internal.report.DiaryReportEvent
import com.yandex.passport.internal.report.ReportPath
import domain.UseCase
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Uploads the diary: each whole day (UTC) from the oldest entry not yet uploaded up to yesterday
 * gets an upload record, and the counts of that day's methods and of its parameter values are sent
 * as diary report events (the counted entries are marked with the upload). The uploaded entries are
 * then removed; a failure there is reported with code 3 and does not fail the upload. Runs at most
 * once a day: after an upload made today there is nothing to send.
 */
class DiaryUploadUseCase @Inject constructor(
    coroutineDispatchers: CoroutineDispatchers,
    private val clock: Clock,
    private val uploadDao: DiaryUploadDaoWrapper,
    private val diaryReporter: DiaryErrorReporter
) : UseCase<Unit, Unit>(coroutineDispatchers.io) {

    override suspend fun run(params: Unit): Result<Unit> {
        val firstIssue = uploadDao.getFirstIssueTimestamp()
        val lastUpload = uploadDao.getLastUploadTimestamp()
        val now = clock.now()
        val today = now - now % DAY
        if (lastUpload != null && lastUpload >= today) {
            return Result.success(Unit)
        }
        if (firstIssue != null) {
            var day = firstIssue - firstIssue % DAY
            while (day < today) {
                val upload = insertAndGet(uploadDao, DiaryUploadEntity(uploadedAt = now))
                uploadDiaryMethodsForDay(day, day + DAY, upload)
                uploadDiaryParametersForDay(day, day + DAY, upload)
                day += DAY
            }
        }
        runCatching { uploadDao.deleteUploaded(today) }.onFailure { diaryReporter.report(it, 3) }
        return Result.success(Unit)
    }

    private fun uploadDiaryMethodsForDay(from: Long, to: Long, upload: DiaryUploadEntity) {
        val stats = getMethodStats(uploadDao, from, to, upload)
        if (stats.isEmpty()) return
        val params = hashMapOf<String, Any>(DAY_KEY to from)
        stats.forEach { params[it.name] = it.count }
        diaryReporter.reportMap(MethodStatsEvent, params)
    }

    /** Sends "method.parameter" -> "value-count,value-count..." for the day. */
    private fun uploadDiaryParametersForDay(from: Long, to: Long, upload: DiaryUploadEntity) {
        val stats = getParameterStats(uploadDao, from, to, upload)
        if (stats.isEmpty()) return
        val params = hashMapOf<String, Any>(DAY_KEY to from)
        stats.groupBy { "${it.methodName}.${it.name}" }.forEach { (key, values) ->
            params[key] = values.associate { it.value to it.count }.entries.joinToString(",", transform = EntryFormatter)
        }
        diaryReporter.reportMap(ParameterStatsEvent, params)
    }

    private object MethodStatsEvent : ReportPath(DiaryReportEvent, "method_stats")

    private object ParameterStatsEvent : ReportPath(DiaryReportEvent, "parameter_stats")

    private companion object {
        val DAY = TimeUnit.DAYS.toMillis(1)
        const val DAY_KEY = "day"
    }
}
