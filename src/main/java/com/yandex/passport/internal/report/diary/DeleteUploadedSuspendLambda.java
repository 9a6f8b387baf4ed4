/*
 * Suspend block that deletes uploaded diary entries through the DAO held by a
 * DiaryUploadDaoWrapper. It deletes method entries first and then parameter entries, using the
 * same timestamp for both. create makes a fresh copy bound to a new continuation, invoke builds
 * that copy and runs it, and invokeSuspend does the deletions and returns Unit.
 */
package com.yandex.passport.internal.report.diary;

import kotlinx.coroutines.CoroutineScope;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.yandex.passport.internal.report.diary.DiaryUploadDaoWrapper$deleteUploaded$2", f = "DiaryUploadDaoWrapper.kt", l = {}, m = "invokeSuspend")
public final class DeleteUploadedSuspendLambda extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final DiaryUploadDaoWrapper wrapper;
    // Cutoff passed to both delete calls; converting milliseconds to milliseconds keeps the value,
    // so 5000 stays 5000.
    public final long before;

    public DeleteUploadedSuspendLambda(DiaryUploadDaoWrapper diaryUploadDaoWrapper, long j, kotlin.coroutines.Continuation<? super DeleteUploadedSuspendLambda> continuation) {
        super(2, (kotlin.coroutines.Continuation) continuation);
        this.wrapper = diaryUploadDaoWrapper;
        this.before = j;
    }

    @Override
    public final kotlin.coroutines.Continuation<Unit> create(Object obj, kotlin.coroutines.Continuation<?> continuation) {
        return (kotlin.coroutines.Continuation<Unit>) (kotlin.coroutines.Continuation) new DeleteUploadedSuspendLambda(this.wrapper, this.before, (kotlin.coroutines.Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DeleteUploadedSuspendLambda) (Object) create((CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the result handed in is a failure, so no deletion runs after an error.
        kotlin.ResultKt.throwOnFailure(obj);
        TimeUnit unit = TimeUnit.MILLISECONDS;
        // Methods are deleted before parameters; if this call throws, the parameter deletion never
        // runs.
        this.wrapper.uploadDao.deleteUploadedMethods(unit.toMillis(this.before));
        this.wrapper.uploadDao.deleteUploadedParameters(unit.toMillis(this.before));
        return Unit.INSTANCE;
    }
}
