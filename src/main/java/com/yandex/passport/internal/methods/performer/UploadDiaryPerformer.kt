/*
 * Performs diary upload calls by running uploadDiaryContinuation synchronously through
 * blockingGet; the uploader is non-private so that function can read it.
 */
package com.yandex.passport.internal.methods.performer

import com.yandex.passport.common.util.blockingGet
import com.yandex.passport.internal.methods.ApiMethod
import com.yandex.passport.internal.report.diary.DiaryUploadUseCase
import javax.inject.Inject

/**
 * Handle [ApiMethod.UploadDiaryMethod] calls.
 *
 * Upload diary logs.
 */
internal class UploadDiaryPerformer @Inject constructor(
    val diaryUploader: DiaryUploadUseCase
):  MethodPerformer {
    override fun performMethod(method: ApiMethod): Any? {
        // The cast fails with ClassCastException for any other method type.
        method as ApiMethod.UploadDiaryMethod
        return blockingGet { uploadDiaryContinuation(this@UploadDiaryPerformer) }
    }
}
