/*
 * Resumes the WebAuthn registration performer after its single suspension point. L$0 receives the
 * value the coroutine resumed with, and the performer field holds a performer reference across the
 * suspension. invokeSuspend flags label as a resume and calls performCommand again with this
 * continuation.
 */
package com.yandex.passport.internal.sloth.performers;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.yandex.passport.internal.sloth.performers.WebAuthNRegisterPerformer", f = "WebAuthNRegisterPerformer.kt", l = 28, m = "performCommand")
public final class WebAuthNRegisterPerformerContinuation extends ContinuationImpl {
    public Object L$0;
    public int label;
    public WebAuthNRegisterPerformer performer;
    public final WebAuthNRegisterPerformer owner;

    public WebAuthNRegisterPerformerContinuation(WebAuthNRegisterPerformer webAuthNRegisterPerformer, Continuation<? super WebAuthNRegisterPerformerContinuation> continuation) {
        super((Continuation) continuation);
        this.owner = webAuthNRegisterPerformer;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        // The resume value lands in L$0, as this continuation keeps no separate result field.
        this.L$0 = obj;
        // Without this sign bit, performCommand would treat the call as new and wrap another
        // continuation.
        this.label |= Integer.MIN_VALUE;
        return this.owner.performCommand(null, this);
    }
}
