/*
 * Writes a non-section diary entry named after the API method and stamped with the current time,
 * then records the method's arguments only when recordMethod succeeds.
 */
package com.yandex.passport.internal.report.diary

import com.yandex.passport.internal.database.diary.DiaryMethodEntity
import com.yandex.passport.internal.methods.ApiMethod

internal suspend fun recordMethodCall(
    diaryRecorder: DiaryRecorder,
    method: ApiMethod
) {
    val name = method.method.name
    val diaryEntry = DiaryMethodEntity(
        name = name,
        section = false,
        timeStamp = System.currentTimeMillis()
    )
    diaryRecorder.entityRecorder.recordMethod(diaryEntry).onSuccess {
        diaryRecorder.argumentsRecorder.recordMethodArguments(method)
    }
}
