/*
 * Carries the resumable state of the credential-manager request that takes no extra argument, and
 * adapts the request's result when it resumes. invokeSuspend re-enters the owner's request with
 * this object and boxes a finished value into a kotlin Result.
 */
package com.yandex.passport.internal.sloth.credentialmanager;

import kotlin.Result;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.yandex.passport.internal.sloth.credentialmanager.GoogleCredentialManagerImpl", f = "GoogleCredentialManagerImpl.kt", l = 49, m = "request-gIAlu-s")
public final class GoogleCredentialManagerRequestContinuation extends ContinuationImpl {
    public int label;
    public final GoogleCredentialManagerImpl owner;
    public Object result;

    public GoogleCredentialManagerRequestContinuation(GoogleCredentialManagerImpl googleCredentialManagerImpl, Continuation<? super GoogleCredentialManagerRequestContinuation> continuation) {
        super((Continuation) continuation);
        this.owner = googleCredentialManagerImpl;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resume, so request continues from the saved label instead of
        // starting over.
        this.label |= Integer.MIN_VALUE;
        Object request = this.owner.request(this);
        // COROUTINE_SUSPENDED must pass through unchanged so the caller sees the suspension. Any
        // completed value is wrapped in Result, so the resumed caller gets a Result object rather
        // than the raw value.
        return request == CoroutineSingletons.COROUTINE_SUSPENDED ? request : new Result<>(request);
    }
}
