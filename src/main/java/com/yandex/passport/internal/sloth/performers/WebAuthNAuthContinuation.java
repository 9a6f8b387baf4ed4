/*
 * Resumes the WebAuthn authentication performer after its suspension. Here the resume value is
 * stored in L$0 instead of a result field, and the performer field keeps a performer reference
 * across the suspension. invokeSuspend then calls performCommand again with this continuation.
 */
package com.yandex.passport.internal.sloth.performers;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.yandex.passport.internal.sloth.performers.WebAuthNAuthPerformer", f = "WebAuthNAuthPerformer.kt", l = 28, m = "performCommand")
public final class WebAuthNAuthContinuation extends ContinuationImpl {
    public Object L$0;
    public int label;
    public final WebAuthNAuthPerformer owner;
    public WebAuthNAuthPerformer performer;

    public WebAuthNAuthContinuation(WebAuthNAuthPerformer webAuthNAuthPerformer, Continuation<? super WebAuthNAuthContinuation> continuation) {
        super((Continuation) continuation);
        this.owner = webAuthNAuthPerformer;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.L$0 = obj;
        // Flags a resume through the sign bit of label before performCommand is re-entered with
        // this object.
        this.label |= Integer.MIN_VALUE;
        return this.owner.performCommand(null, this);
    }
}
