/*
 * Continuation for DiaryUploadUseCase.uploadDiaryParametersForDay that mirrors the methods
 * counterpart. It stores the result and a saved use case, and p re-enters the parameters upload
 * with itself after flagging the resume in label.
 */
package com.yandex.passport.internal.report.diary;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.yandex.passport.internal.report.diary.DiaryUploadUseCase", f = "DiaryUploadUseCase.kt", l = 108, m = "uploadDiaryParametersForDay-96VSug8")
public final class UploadDiaryParametersContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public DiaryUploadUseCase savedUseCase;
    public final DiaryUploadUseCase useCase;

    public UploadDiaryParametersContinuation(DiaryUploadUseCase diaryUploadUseCase, kotlin.coroutines.Continuation<? super UploadDiaryParametersContinuation> continuation) {
        super((kotlin.coroutines.Continuation) continuation);
        this.useCase = diaryUploadUseCase;
    }

    @Override
    public final Object p(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // The arguments passed here are zeros and null; the continuation passed last is what
        // restores progress.
        Object uploadResult = DiaryUploadUseCase.uploadDiaryParametersForDay(this.useCase, 0L, 0L, null, this);
        return uploadResult;
    }
}
