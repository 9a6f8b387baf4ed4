package com.yandex.passport.internal.database.diary

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One argument of a diary line: parameter [name] of the method or route [methodName], with its
 * [value] as text, at [timeStamp] (milliseconds). [uploadId] as in [DiaryMethodEntity].
 */
@Entity(tableName = "diary_parameter")
data class DiaryParameterEntity(
    val name: String,
    val methodName: String,
    val value: String,
    val timeStamp: Long,
    val uploadId: Long? = null,
    @PrimaryKey(autoGenerate = true) val id: Long = 0
)
