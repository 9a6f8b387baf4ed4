package com.yandex.passport.internal.usecase;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

// Continuation of `UpdateAvatarUseCase.resizeImage`. On resume it stores the result
// and calls `resizeImage` again, which continues from the point where it suspended.
@DebugMetadata(c = "com.yandex.passport.internal.usecase.UpdateAvatarUseCase", f = "UpdateAvatarUseCase.kt", l = 92, m = "resizeImage")
public final class UpdateAvatarResizeContinuation extends ContinuationImpl {
    /**
     * The use case passed back into `resizeImage` on every resume.
     */
    public final UpdateAvatarUseCase this$0;
    public Object result;
    /**
     * Index of the suspension point to resume at; only the label and the result are kept between
     * suspensions.
     */
    public int label;

    public UpdateAvatarResizeContinuation(UpdateAvatarUseCase updateAvatarUseCase, Continuation<? super UpdateAvatarResizeContinuation> continuation) {
        super((Continuation) continuation);
        this.this$0 = updateAvatarUseCase;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // the sign bit tells `resizeImage` that this is a resumption
        this.label |= Integer.MIN_VALUE;
        // `resizeImage` is static, so the use case goes in as its first argument.
        return UpdateAvatarUseCase.resizeImage(this.this$0, null, this);
        // pass `this` continuation which is coroutine function
        // and null to `resizeImage(...)`
    }
}
