package com.yandex.passport.internal.usecase;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

// Continuation of `DeletePhonishForeverUseCase.run`. On resume it stores the result
// and calls `run` again, which continues from the point where it suspended.
@DebugMetadata(c = "com.yandex.passport.internal.usecase.DeletePhonishForeverUseCase", f = "DeletePhonishForeverUseCase.kt", l = 25, m = "run-gIAlu-s")
public final class DeletePhonishForeverContinuation extends ContinuationImpl {
    /**
     * The use case whose `run` is called again on each resume.
     */
    public final DeletePhonishForeverUseCase this$0;
    /**
     * Only the label and the result are kept here; no locals of `run` are saved across the
     * suspension.
     */
    public int label;
    public Object result;

    public DeletePhonishForeverContinuation(DeletePhonishForeverUseCase deletePhonishForeverUseCase, Continuation<? super DeletePhonishForeverContinuation> continuation) {
        super((Continuation) continuation);
        this.this$0 = deletePhonishForeverUseCase;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // continuation, which is 'this', being passed into the `run(Object, Continuation)`
        this.result = obj;
        // the sign bit tells `run` that this is a resumption
        this.label |= Integer.MIN_VALUE;
        // The return value can again be the suspension marker if `run` suspends once more.
        return this.this$0.run(null, this);
    }
}
