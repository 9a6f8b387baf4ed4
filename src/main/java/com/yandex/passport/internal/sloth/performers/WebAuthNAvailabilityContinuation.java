/*
 * Resumes the WebAuthn availability performer after its single suspension point. The value the
 * coroutine resumed with is kept in L$0, and the performer field holds a performer reference
 * across the suspension. invokeSuspend flags label and re-enters performCommand with this
 * continuation, returning its result unchanged.
 */
package com.yandex.passport.internal.sloth.performers;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.yandex.passport.internal.sloth.performers.WebAuthNAvailabilityPerformer", f = "WebAuthNAvailabilityPerformer.kt", l = 31, m = "performCommand")
public final class WebAuthNAvailabilityContinuation extends ContinuationImpl {
    public Object L$0;
    public int label;
    public WebAuthNAvailabilityPerformer performer;
    public final WebAuthNAvailabilityPerformer owner;

    public WebAuthNAvailabilityContinuation(WebAuthNAvailabilityPerformer webAuthNAvailabilityPerformer, Continuation<? super WebAuthNAvailabilityContinuation> continuation) {
        super((Continuation) continuation);
        this.owner = webAuthNAvailabilityPerformer;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        // The resume value goes into L$0, since this continuation has no result field.
        this.L$0 = obj;
        // The sign bit marks a resume, so performCommand continues from the saved label.
        this.label |= Integer.MIN_VALUE;
        return this.owner.performCommand(null, this);
    }
}
