/*
 * Declares the Room database for the diary's three entities and exposes its two DAOs. Room
 * generates the implementation, so the class and its DAO getters stay abstract.
 */
package com.yandex.passport.internal.database

import androidx.room.Database
import androidx.room.RoomDatabase
import com.yandex.passport.internal.database.diary.DiaryMethodDao
import com.yandex.passport.internal.database.diary.DiaryMethodEntity
import com.yandex.passport.internal.database.diary.DiaryParameterEntity
import com.yandex.passport.internal.database.diary.DiaryUploadDao
import com.yandex.passport.internal.database.diary.DiaryUploadEntity

/** The SDK's Room database (file [NAME]); it holds the diary. */
@Database(
    entities = [DiaryMethodEntity::class, DiaryParameterEntity::class, DiaryUploadEntity::class],
    version = 1,
    exportSchema = false
)
/**
 * With exportSchema off and version 1, any change to these entities needs a higher version and a
 * migration, as Room requires.
 */
abstract class PassportDatabase : RoomDatabase() {

    abstract fun diaryMethodDao(): DiaryMethodDao

    abstract fun diaryUploadDao(): DiaryUploadDao

    companion object {
        /**
         * This name differs from passport.db and passport_legacy.db, so the three databases live
         * in separate files.
         */
        const val NAME = "passport_room.db"
    }
}
