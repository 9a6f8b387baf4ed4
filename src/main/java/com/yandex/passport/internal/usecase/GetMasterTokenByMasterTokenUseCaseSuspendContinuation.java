/*
 * Keeps the suspended state of the master-token-by-master-token run, which has one suspension
 * point; the owner it resumes is a GetMasterTokenUseCase. invokeSuspend stores the outcome and
 * re-enters through the static runImpl, giving it outerUseCase explicitly.
 */
package com.yandex.passport.internal.usecase;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.yandex.passport.internal.usecase.GetMasterTokenByMasterTokenUseCase", f = "GetMasterTokenByMasterTokenUseCase.kt", l = {49}, m = "run-gIAlu-s$suspendImpl")
public final class GetMasterTokenByMasterTokenUseCaseSuspendContinuation extends ContinuationImpl {
    // This field is separate from outerUseCase and is not assigned in this class.
    public GetMasterTokenUseCase delegate;
    public final GetMasterTokenUseCase outerUseCase;
    public Object result;
    public int label;

    public GetMasterTokenByMasterTokenUseCaseSuspendContinuation(GetMasterTokenUseCase getMasterTokenUseCase, Continuation<? super GetMasterTokenByMasterTokenUseCaseSuspendContinuation> continuation) {
        super((Continuation) continuation);
        this.outerUseCase = getMasterTokenUseCase;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // sign bit marks a resumed call
        this.label |= Integer.MIN_VALUE;
        // The middle argument is null; state comes from this object on resume.
        return GetMasterTokenUseCase.runImpl(this.outerUseCase, null, this);
    }
}
