/*
 * Keeps the resume state for the login-credentials request performer, which suspends once.
 * invokeSuspend stores the value the coroutine resumed with, marks label as resumed and calls
 * performCommand again with this continuation, so execution continues after the suspension.
 */
package com.yandex.passport.internal.sloth.performers;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.yandex.passport.internal.sloth.performers.RequestLoginCredentialsCommandPerformer", f = "RequestLoginCredentialsCommandPerformer.kt", l = 26, m = "performCommand")
public final class RequestLoginCredentialsContinuation extends ContinuationImpl {
    public int label;
    public final RequestLoginCredentialsCommandPerformer owner;
    public Object result;

    public RequestLoginCredentialsContinuation(RequestLoginCredentialsCommandPerformer loginCredentialsPerformer, Continuation<? super RequestLoginCredentialsContinuation> continuation) {
        super((Continuation) continuation);
        this.owner = loginCredentialsPerformer;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit tells performCommand to reuse this object and its saved label instead of
        // starting over.
        this.label |= Integer.MIN_VALUE;
        return this.owner.performCommand(null, this);
    }
}
