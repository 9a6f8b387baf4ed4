package com.yandex.passport.internal.report.diary;

/**
 * Holds run's state across its two suspension points. The use case is saved twice because each
 * point keeps it separately.
 */
@A4.e_2(c = "com.yandex.passport.internal.report.diary.DiaryUploadUseCase", f = "DiaryUploadUseCase.kt", l = {39, 40}, m = "run-gIAlu-s")
public final class RunDiaryUploadContinuation extends A4.c_2 {
    public Object result;
    public int label;
    public DiaryUploadUseCase firstSavedUseCase;
    public final DiaryUploadUseCase useCase;
    public DiaryUploadUseCase secondSavedUseCase;

    public RunDiaryUploadContinuation(DiaryUploadUseCase diaryUploadUseCase, y4.d_2<? super RunDiaryUploadContinuation> continuation) {
        super((y4.d_2) continuation);
        this.useCase = diaryUploadUseCase;
    }

    @Override
    public final Object p(Object obj) {
        this.result = obj;
        // The sign bit marks this frame as resumed, so run continues from label instead of
        // starting again.
        this.label |= Integer.MIN_VALUE;
        return this.useCase.run(this);
    }
}
