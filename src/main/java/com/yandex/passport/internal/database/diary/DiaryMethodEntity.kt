package com.yandex.passport.internal.database.diary

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One line of the diary: an API method called ([section] false) or a screen route opened
 * ([section] true), at [timeStamp] (milliseconds). [uploadId] is the upload that took it into its
 * stats; null until then.
 */
@Entity(tableName = "diary_method")
data class DiaryMethodEntity(
    val name: String,
    val section: Boolean,
    val timeStamp: Long,
    val uploadId: Long? = null,
    @PrimaryKey(autoGenerate = true) val id: Long = 0
)
