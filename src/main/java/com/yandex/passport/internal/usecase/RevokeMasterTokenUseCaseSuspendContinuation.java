/*
 * Keeps the suspended state of RevokeMasterTokenUseCase's run, which has two suspension points,
 * one per debug metadata entry. It holds the owning use case, a second use case slot, the params
 * and the outcome. invokeSuspend stores the outcome, updates label and re-enters run with this
 * object.
 */
package com.yandex.passport.internal.usecase;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.yandex.passport.internal.usecase.RevokeMasterTokenUseCase", f = "RevokeMasterTokenUseCase.kt", l = {47, 55}, m = "run-gIAlu-s$suspendImpl")
public final class RevokeMasterTokenUseCaseSuspendContinuation extends ContinuationImpl {
    // This field is not assigned here, unlike useCase, which is fixed at construction.
    public RevokeMasterTokenUseCase delegate;
    public Object result;
    public RevokeMasterTokenUseCase.Params step;
    public final RevokeMasterTokenUseCase useCase;
    public int label;

    public RevokeMasterTokenUseCaseSuspendContinuation(RevokeMasterTokenUseCase revokeMasterTokenUseCase, Continuation<? super RevokeMasterTokenUseCaseSuspendContinuation> continuation) {
        super((Continuation) continuation);
        this.useCase = revokeMasterTokenUseCase;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // sign bit marks a resumed call
        this.label |= Integer.MIN_VALUE;
        // Run gets null params on resume and restores them from this object.
        return this.useCase.run(null, this);
    }
}
