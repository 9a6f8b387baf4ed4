package com.yandex.passport.internal.methods.performer

import com.yandex.passport.common.util.blockingGet
import com.yandex.passport.internal.methods.Method
import com.yandex.passport.internal.report.diary.DiaryUploader
import javax.inject.Inject

/**
 * Handle [Method.UploadDiary] calls.
 *
 * Upload diary logs.
 */
internal class UploadDiaryPerformer @Inject constructor(
    val diaryUploader: DiaryUploader
):  MethodPerformer {
    override fun performMethod(method: Method): Any {
        method as Method.UploadDiary
        // Nothing from the method is used past the cast, and the uploader's result is not mapped.
        return blockingGet { uploadDiaryContinuation(this@UploadDiaryPerformer) }
    }
}
