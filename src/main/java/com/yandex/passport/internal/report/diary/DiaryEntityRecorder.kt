/*
 * Writes diary method and parameter entities to the database on the IO dispatcher, logging each
 * step when logging is on. Both methods follow one pattern: the insert runs inside runCatching and
 * its outcome comes back as a Result. On failure the error is logged and passed to the error
 * reporter with a code that tells which insert failed, 1 for methods and 2 for parameters.
 */
package com.yandex.passport.internal.report.diary

import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.internal.database.diary.DiaryMethodDao
import com.yandex.passport.internal.database.diary.DiaryMethodEntity
import com.yandex.passport.internal.database.diary.DiaryParameterEntity
import kotlinx.coroutines.withContext
import logging.LogLevel
import logging.Logger
import javax.inject.Inject

class DiaryEntityRecorder @Inject constructor(
    private val coroutineDispatchers: CoroutineDispatchers,
    private val recordDao: DiaryMethodDao,
    private val diaryReporter: DiaryErrorReporter
) {

    suspend fun recordMethod(method: DiaryMethodEntity): Result<Unit> =
        runCatching {
            // The DAO insert runs on the IO dispatcher, so the caller's dispatcher is not tied up
            // by the database write.
            withContext(coroutineDispatchers.io) {
                // Each log call is guarded, so the message string is built only when logging is
                // enabled.
                if (Logger.controller.isEnabled()) {
                    Logger.log(LogLevel.DEBUG, null, "recording method entity: $method")
                }
                // The id returned by the insert is only logged; the Result carries Unit.
                val id = recordDao.insertMethod(method)
                if (Logger.controller.isEnabled()) {
                    Logger.log(LogLevel.DEBUG, message = "method entity recorded with id=$id")
                }
            }
        }.onFailure {
            if (Logger.controller.isEnabled()) {
                Logger.log(LogLevel.ERROR, null, "Internal error catching to calling DiaryRecordDao::insertMethod", it)
            }
            diaryReporter.report(it, 1)
        }

    suspend fun recordParameter(parameter: DiaryParameterEntity): Result<Unit> =
        runCatching {
            // Same dispatcher switch as for methods; any exception thrown inside is captured by
            // runCatching instead of propagating.
            withContext(coroutineDispatchers.io) {
                if (Logger.controller.isEnabled()) {
                    Logger.log(LogLevel.DEBUG, null, "parameter entity recorded: $parameter")
                }
                val id = recordDao.insertParameter(parameter)
                if (Logger.controller.isEnabled()) {
                    Logger.log(LogLevel.DEBUG, message = "parameter entity recorded with id=$id")
                }
            }
        }.onFailure {
            if (Logger.controller.isEnabled()) {
                Logger.log(LogLevel.ERROR, null, "Internal error catching to calling DiaryRecordDao::insertParameter", it)
            }
            diaryReporter.report(it, 2)
        }
}
