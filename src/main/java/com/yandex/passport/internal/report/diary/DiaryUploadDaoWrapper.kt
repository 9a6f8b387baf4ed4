package com.yandex.passport.internal.report.diary

import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.internal.database.diary.DiaryUploadDao

/**
 * Обёртка над [DiaryUploadDao] для обращения к нему из корутин
 */
class DiaryUploadDaoWrapper(
    internal val wrapped: DiaryUploadDao,
    private val dispatchers: CoroutineDispatchers
)
