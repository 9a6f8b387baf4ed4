/*
 * Inserts an upload entity and returns the stored row, read back by the id insert returned.
 */
package com.yandex.passport.internal.report.diary

import com.yandex.passport.internal.database.diary.DiaryUploadEntity

internal fun insertAndGet(uploadDao: DiaryUploadDaoWrapper, details: DiaryUploadEntity): DiaryUploadEntity =
    uploadDao.wrapped.let { dao -> dao.getById(dao.insert(details)) }
