package com.yandex.passport.internal.report.diary;

import R4.E_2;

import t4.w_2;

/**
 * Reads the first issue timestamp from the upload DAO and returns it unchanged.
 */
@A4.e_2(c = "com.yandex.passport.internal.report.diary.DiaryUploadDaoWrapper$getFirstIssueTimestamp$2", f = "DiaryUploadDaoWrapper.kt", l = {}, m = "invokeSuspend")
public final class GetFirstIssueTimestampSuspendLambda extends A4.i_2 implements H4.p_2 {
    public final DiaryUploadDaoWrapper wrapper;

    public GetFirstIssueTimestampSuspendLambda(DiaryUploadDaoWrapper diaryUploadDaoWrapper, y4.d_2<? super GetFirstIssueTimestampSuspendLambda> continuation) {
        super(2, (y4.d_2) continuation);
        this.wrapper = diaryUploadDaoWrapper;
    }

    @Override
    public final y4.d_2<w_2> n(Object obj, y4.d_2<?> continuation) {
        // Every call gets a fresh instance holding the same wrapper, so no state is shared between
        // runs.
        return (y4.d_2<w_2>) (y4.d_2) new GetFirstIssueTimestampSuspendLambda(this.wrapper, (y4.d_2) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((GetFirstIssueTimestampSuspendLambda) (Object) n((E_2) obj, (y4.d_2) obj2)).p(w_2.a);
    }

    @Override
    public final Object p(Object obj) {
        B1.j_2.p(obj);
        return this.wrapper.uploadDao.getFirstIssueTimestamp();
    }
}
