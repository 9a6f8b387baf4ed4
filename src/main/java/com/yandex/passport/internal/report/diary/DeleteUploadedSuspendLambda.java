package com.yandex.passport.internal.report.diary;

import R4.E_2;

import java.util.concurrent.TimeUnit;

import t4.w_2;

/**
 * Deletes uploaded method entries and uploaded parameter entries, using the same before value for
 * both.
 */
@A4.e_2(c = "com.yandex.passport.internal.report.diary.DiaryUploadDaoWrapper$deleteUploaded$2", f = "DiaryUploadDaoWrapper.kt", l = {}, m = "invokeSuspend")
public final class DeleteUploadedSuspendLambda extends A4.i_2 implements H4.p_2 {
    public final DiaryUploadDaoWrapper wrapper;
    public final long before;

    public DeleteUploadedSuspendLambda(DiaryUploadDaoWrapper diaryUploadDaoWrapper, long j, y4.d_2<? super DeleteUploadedSuspendLambda> continuation) {
        super(2, (y4.d_2) continuation);
        this.wrapper = diaryUploadDaoWrapper;
        this.before = j;
    }

    @Override
    public final y4.d_2<w_2> n(Object obj, y4.d_2<?> continuation) {
        // Builds a new instance for each run, carrying the same wrapper and before.
        return (y4.d_2<w_2>) (y4.d_2) new DeleteUploadedSuspendLambda(this.wrapper, this.before, (y4.d_2) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DeleteUploadedSuspendLambda) (Object) n((E_2) obj, (y4.d_2) obj2)).p(w_2.a);
    }

    @Override
    public final Object p(Object obj) {
        B1.j_2.p(obj);
        // Converting milliseconds to milliseconds leaves before unchanged, so the stored value
        // must already be in milliseconds.
        TimeUnit unit = TimeUnit.MILLISECONDS;
        this.wrapper.uploadDao.deleteUploadedMethods(unit.toMillis(this.before));
        // Runs only after the method deletion returns. If that deletion throws, the parameters are
        // left in place.
        this.wrapper.uploadDao.deleteUploadedParameters(unit.toMillis(this.before));
        return w_2.a;
    }
}
