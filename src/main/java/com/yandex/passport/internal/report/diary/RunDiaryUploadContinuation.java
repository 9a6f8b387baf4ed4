/*
 * Continuation for DiaryUploadUseCase.run that holds its result, state label and two saved
 * references to the use case between suspensions. On resume, p records the result, flags the
 * resume in label and calls run again with this object.
 */
package com.yandex.passport.internal.report.diary;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.yandex.passport.internal.report.diary.DiaryUploadUseCase", f = "DiaryUploadUseCase.kt", l = {39, 40}, m = "run-gIAlu-s")
public final class RunDiaryUploadContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public DiaryUploadUseCase firstSavedUseCase;
    public final DiaryUploadUseCase useCase;
    // Both saved references are kept separately so each suspension point can restore the use case
    // it needs.
    public DiaryUploadUseCase secondSavedUseCase;

    public RunDiaryUploadContinuation(DiaryUploadUseCase diaryUploadUseCase, kotlin.coroutines.Continuation<? super RunDiaryUploadContinuation> continuation) {
        super((kotlin.coroutines.Continuation) continuation);
        this.useCase = diaryUploadUseCase;
    }

    @Override
    public final Object p(Object obj) {
        this.result = obj;
        // The sign bit set just above is the resume flag, by Kotlin's convention.
        this.label |= Integer.MIN_VALUE;
        return this.useCase.run(this);
    }
}
