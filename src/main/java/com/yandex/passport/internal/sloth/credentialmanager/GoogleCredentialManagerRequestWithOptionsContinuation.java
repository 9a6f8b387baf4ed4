/*
 * Holds the state of the credential-manager request that takes an options argument and can suspend
 * at two points. The manager and request fields keep values needed after a suspension.
 * invokeSuspend re-enters the owner's request and wraps a finished value in a kotlin Result.
 */
package com.yandex.passport.internal.sloth.credentialmanager;

import R4.r_2;

import kotlin.Result;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.yandex.passport.internal.sloth.credentialmanager.GoogleCredentialManagerImpl", f = "GoogleCredentialManagerImpl.kt", l = {116, 131}, m = "request-0E7RQCE")
public final class GoogleCredentialManagerRequestWithOptionsContinuation extends ContinuationImpl {
    // The manager and r_2 request are kept here so they survive a suspension between the two
    // resume points.
    public GoogleCredentialManagerImpl manager;
    public r_2 request;
    public int label;
    public final GoogleCredentialManagerImpl owner;
    public Object result;

    public GoogleCredentialManagerRequestWithOptionsContinuation(GoogleCredentialManagerImpl googleCredentialManagerImpl, Continuation<? super GoogleCredentialManagerRequestWithOptionsContinuation> continuation) {
        super((Continuation) continuation);
        this.owner = googleCredentialManagerImpl;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Passing this continuation, with the sign bit just set on label, lets the owner recognise
        // a resume rather than a new call.
        Object request = this.owner.request(null, this);
        // Only a completed value is boxed; the suspension marker must reach the caller untouched
        // or the coroutine would be treated as finished.
        return request == CoroutineSingletons.COROUTINE_SUSPENDED ? request : new Result<>(request);
    }
}
