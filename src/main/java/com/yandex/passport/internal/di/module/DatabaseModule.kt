/*
 * Opens one Room PassportDatabase per component under PassportDatabase.NAME and hands out its
 * diary DAOs.
 */
package com.yandex.passport.internal.di.module

import android.content.Context
import androidx.room.Room
import com.yandex.passport.internal.database.PassportDatabase
import com.yandex.passport.internal.database.diary.DiaryMethodDao
import com.yandex.passport.internal.database.diary.DiaryUploadDao
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

/** The SDK's Room database and its DAOs. */
@Module
object DatabaseModule {

    @Provides
    @Singleton
    fun providePassportDatabase(context: Context): PassportDatabase =
        Room.databaseBuilder(context, PassportDatabase::class.java, PassportDatabase.NAME).build()

    /**
     * Unscoped, yet each DAO comes from the one singleton database, so all of them read and write
     * the same diary tables.
     */
    @Provides
    fun provideDiaryMethodDao(database: PassportDatabase): DiaryMethodDao = database.diaryMethodDao()

    @Provides
    fun provideDiaryUploadDao(database: PassportDatabase): DiaryUploadDao = database.diaryUploadDao()
}
