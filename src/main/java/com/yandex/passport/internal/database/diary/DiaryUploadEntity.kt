package com.yandex.passport.internal.database.diary

import androidx.room.Entity
import androidx.room.PrimaryKey

/** One upload of the diary's stats, made at [uploadedAt] (milliseconds). */
@Entity(tableName = "diary_upload")
data class DiaryUploadEntity(
    val uploadedAt: Long,
    @PrimaryKey(autoGenerate = true) val id: Long = 0
)
