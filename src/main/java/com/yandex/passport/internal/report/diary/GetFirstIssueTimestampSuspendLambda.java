/*
 * Suspend block that reads the first issue timestamp from the upload DAO of a
 * DiaryUploadDaoWrapper and returns it as its result. invoke calls create to get a fresh copy
 * bound to the caller's continuation, then runs invokeSuspend on it with Unit. The scope argument
 * is cast but otherwise unused.
 */
package com.yandex.passport.internal.report.diary;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.yandex.passport.internal.report.diary.DiaryUploadDaoWrapper$getFirstIssueTimestamp$2", f = "DiaryUploadDaoWrapper.kt", l = {}, m = "invokeSuspend")
public final class GetFirstIssueTimestampSuspendLambda extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final DiaryUploadDaoWrapper wrapper;

    public GetFirstIssueTimestampSuspendLambda(DiaryUploadDaoWrapper diaryUploadDaoWrapper, kotlin.coroutines.Continuation<? super GetFirstIssueTimestampSuspendLambda> continuation) {
        super(2, (kotlin.coroutines.Continuation) continuation);
        this.wrapper = diaryUploadDaoWrapper;
    }

    @Override
    public final kotlin.coroutines.Continuation<Unit> create(Object obj, kotlin.coroutines.Continuation<?> continuation) {
        return (kotlin.coroutines.Continuation<Unit>) (kotlin.coroutines.Continuation) new GetFirstIssueTimestampSuspendLambda(this.wrapper, (kotlin.coroutines.Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((GetFirstIssueTimestampSuspendLambda) (Object) create((CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows a failed resume result before the DAO is touched.
        kotlin.ResultKt.throwOnFailure(obj);
        // Returns the DAO value unchanged, so whatever the DAO gives for an empty store is what
        // the caller receives.
        return this.wrapper.uploadDao.getFirstIssueTimestamp();
    }
}
