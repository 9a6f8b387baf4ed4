package com.yandex.passport.internal.usecase;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

/**
 * Saved state for a single suspension; the use case it resumes is a GetChildCodeUseCase, reached
 * through run.
 */
@DebugMetadata(c = "com.yandex.passport.internal.usecase.GetChildCodeByUidParentUseCase", f = "GetChildCodeByUidParentUseCase.kt", l = {43}, m = "run-gIAlu-s")
public final class GetChildCodeByUidParentUseCaseRunContinuation extends ContinuationImpl {
    public final GetChildCodeUseCase parentUseCase;
    public Object result;
    public int label;

    public GetChildCodeByUidParentUseCaseRunContinuation(GetChildCodeUseCase getChildCodeUseCase, Continuation<? super GetChildCodeByUidParentUseCaseRunContinuation> continuation) {
        super((Continuation) continuation);
        this.parentUseCase = getChildCodeUseCase;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // sign bit marks a resumed call
        this.label |= Integer.MIN_VALUE;
        // Null params; run reads what it needs from this object when resumed.
        return this.parentUseCase.run(null, this);
    }
}
