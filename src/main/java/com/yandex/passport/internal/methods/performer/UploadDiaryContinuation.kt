/*
 * Runs the diary upload use case with Unit and returns its result.
 */
package com.yandex.passport.internal.methods.performer

internal suspend fun uploadDiaryContinuation(performer: UploadDiaryPerformer): Any? {
    return performer.diaryUploader.execute(Unit)
}
