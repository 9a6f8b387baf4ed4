/*
 * Continuation for DiaryUploadUseCase.uploadDiaryMethodsForDay, keeping the result, label and a
 * saved use case across its single suspension. On resume, p stores the result, marks label as
 * resumed and re-enters the static method with this continuation.
 */
package com.yandex.passport.internal.report.diary;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.yandex.passport.internal.report.diary.DiaryUploadUseCase", f = "DiaryUploadUseCase.kt", l = 93, m = "uploadDiaryMethodsForDay-96VSug8")
public final class UploadDiaryMethodsContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public DiaryUploadUseCase savedUseCase;
    public final DiaryUploadUseCase useCase;

    public UploadDiaryMethodsContinuation(DiaryUploadUseCase diaryUploadUseCase, kotlin.coroutines.Continuation<? super UploadDiaryMethodsContinuation> continuation) {
        super((kotlin.coroutines.Continuation) continuation);
        this.useCase = diaryUploadUseCase;
    }

    @Override
    public final Object p(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // The two zero longs and null are passed only to reach the method; the continuation
        // carries the state it resumes from.
        Object uploadResult = DiaryUploadUseCase.uploadDiaryMethodsForDay(this.useCase, 0L, 0L, null, this);
        return uploadResult;
    }
}
