package com.yandex.passport.internal.usecase;

import com.yandex.passport.internal.PassportAccount;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

// Continuation of `UpdateAvatarUseCase.run`. On resume it stores the result
// and calls `run` again, which continues from the point where it suspended.
@DebugMetadata(c = "com.yandex.passport.internal.usecase.UpdateAvatarUseCase", f = "UpdateAvatarUseCase.kt", l = 107, m = "run-gIAlu-s")
public final class UpdateAvatarRunContinuation extends ContinuationImpl {
    /**
     * The use case whose `run` is entered again on each resume.
     */
    public final UpdateAvatarUseCase this$0;
    /**
     * account and useCase keep what `run` still needs after its suspension point.
     */
    public PassportAccount account;
    /**
     * Index of the suspension point to resume at.
     */
    public int label;
    public Object result;
    public UpdateAvatarUseCase useCase;

    public UpdateAvatarRunContinuation(UpdateAvatarUseCase updateAvatarUseCase, Continuation<? super UpdateAvatarRunContinuation> continuation) {
        super((Continuation) continuation);
        this.this$0 = updateAvatarUseCase;
    }

    @Override
    public final Object invokeSuspend(Object obj) { // obj is the value the coroutine resumes with
        this.result = obj;
        this.label |= Integer.MIN_VALUE; // the sign bit tells `run` that this is a resumption
        // this is the continuation being passed into the suspend function
        return this.this$0.run (null, this);
        // passes the params and the continuation to the suspend function
    }
}
