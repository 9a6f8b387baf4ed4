package com.yandex.passport.internal.database.diary

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.yandex.passport.internal.report.diary.DiaryMethodStats
import com.yandex.passport.internal.report.diary.DiaryParameterStats

/**
 * The upload side of the diary: counts of the lines not yet uploaded in a time range [from, to),
 * marking them with the upload that took them, and removing uploaded lines.
 */
@Dao
interface DiaryUploadDao {

    @Insert
    fun insert(upload: DiaryUploadEntity): Long

    @Query("SELECT * FROM diary_upload WHERE id = :id")
    fun getById(id: Long): DiaryUploadEntity

    @Query(
        "SELECT name, COUNT(*) AS count FROM diary_method " +
            "WHERE timeStamp >= :from AND timeStamp < :to AND uploadId IS NULL GROUP BY name"
    )
    fun getMethodStats(from: Long, to: Long): List<DiaryMethodStats>

    /** Marks the counted lines of [from, to) as taken by upload [uploadId]. */
    @Query(
        "UPDATE diary_method SET uploadId = :uploadId " +
            "WHERE timeStamp >= :from AND timeStamp < :to AND uploadId IS NULL"
    )
    fun deleteMethodStats(from: Long, to: Long, uploadId: Long)

    @Query(
        "SELECT name, methodName, value, COUNT(*) AS count FROM diary_parameter " +
            "WHERE timeStamp >= :from AND timeStamp < :to AND uploadId IS NULL GROUP BY name, methodName, value"
    )
    fun getParameterStats(from: Long, to: Long): List<DiaryParameterStats>

    @Query(
        "UPDATE diary_parameter SET uploadId = :uploadId " +
            "WHERE timeStamp >= :from AND timeStamp < :to AND uploadId IS NULL"
    )
    fun deleteParameterStats(from: Long, to: Long, uploadId: Long)

    /** The time of the oldest line not yet uploaded; null when there is none. */
    @Query("SELECT MIN(timeStamp) FROM diary_method WHERE uploadId IS NULL")
    fun getFirstIssueTimestamp(): Long?

    /** The time of the last upload; null before the first. */
    @Query("SELECT MAX(uploadedAt) FROM diary_upload")
    fun getLastUploadTimestamp(): Long?

    @Query("DELETE FROM diary_method WHERE uploadId IS NOT NULL AND timeStamp < :before")
    fun deleteUploadedMethods(before: Long)

    @Query("DELETE FROM diary_parameter WHERE uploadId IS NOT NULL AND timeStamp < :before")
    fun deleteUploadedParameters(before: Long)
}
