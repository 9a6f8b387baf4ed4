package com.yandex.passport.internal.database.diary

import androidx.room.Dao
import androidx.room.Insert

/** Writes the diary's lines; each insert returns the new row id. */
@Dao
interface DiaryMethodDao {

    @Insert
    fun insertMethod(method: DiaryMethodEntity): Long

    @Insert
    fun insertParameter(parameter: DiaryParameterEntity): Long
}
