package com.yandex.passport.internal.report.diary

import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.internal.database.diary.DiaryUploadDao
import kotlinx.coroutines.withContext
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Обёртка над [DiaryUploadDao] для обращения к нему из корутин
 */
class DiaryUploadDaoWrapper @Inject constructor(
    internal val wrapped: DiaryUploadDao,
    private val dispatchers: CoroutineDispatchers
) {
    /** The same DAO under the name the compiled suspend lambdas read. */
    @JvmField val uploadDao: DiaryUploadDao = wrapped

    suspend fun getFirstIssueTimestamp(): Long? = withContext(dispatchers.io) { wrapped.getFirstIssueTimestamp() }

    suspend fun getLastUploadTimestamp(): Long? = withContext(dispatchers.io) { wrapped.getLastUploadTimestamp() }

    /** Removes the uploaded method entries, then the uploaded parameter entries, older than [before]. */
    suspend fun deleteUploaded(before: Long) = withContext(dispatchers.io) {
        wrapped.deleteUploadedMethods(TimeUnit.MILLISECONDS.toMillis(before))
        wrapped.deleteUploadedParameters(TimeUnit.MILLISECONDS.toMillis(before))
    }
}
