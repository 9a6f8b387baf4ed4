/*
 * Keeps the suspended state of the scope URL run across one suspension point; its owner is an
 * AuthorizationUrlUseCase. Besides the owner fixed at construction, it has an unassigned second
 * use case slot and a slot for AuthorizationUrlParams. invokeSuspend stores the outcome in result
 * and re-enters run with this object.
 */
package com.yandex.passport.internal.usecase;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.yandex.passport.internal.usecase.ScopeUrlUseCase", f = "ScopeUrlUseCase.kt", l = {40}, m = "run-gIAlu-s")
public final class ScopeUrlUseCaseRunContinuation extends ContinuationImpl {
    public AuthorizationUrlUseCase delegate;
    public AuthorizationUrlUseCase.AuthorizationUrlParams step;
    // Fixed at construction; invokeSuspend always resumes run on this instance.
    public final AuthorizationUrlUseCase useCase;
    public Object result;
    public int label;

    public ScopeUrlUseCaseRunContinuation(AuthorizationUrlUseCase authorizationUrlUseCase, Continuation<? super ScopeUrlUseCaseRunContinuation> continuation) {
        super((Continuation) continuation);
        this.useCase = authorizationUrlUseCase;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // sign bit marks a resumed call
        this.label |= Integer.MIN_VALUE;
        // Run gets null params and reads them back from this object when resumed.
        return this.useCase.run(null, this);
    }
}
