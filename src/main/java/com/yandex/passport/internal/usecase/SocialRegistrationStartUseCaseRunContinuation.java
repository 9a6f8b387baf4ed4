/*
 * Keeps the suspended state of SocialRegistrationStartUseCase's run, which has two suspension
 * points, one per debug metadata entry. Two untyped slots and a step state sit beside the owning
 * use case and the outcome. Only the owner is assigned in this class, and invokeSuspend re-enters
 * run with this object.
 */
package com.yandex.passport.internal.usecase;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.yandex.passport.internal.usecase.SocialRegistrationStartUseCase", f = "SocialRegistrationStartUseCase.kt", l = {37, 136}, m = "run-gIAlu-s")
public final class SocialRegistrationStartUseCaseRunContinuation extends ContinuationImpl {
    public Object savedFirst;
    public Object savedSecond;
    // Final; every resume goes to this instance.
    public final SocialRegistrationStartUseCase useCase;
    public Object result;
    public UseCaseStep.State step;
    public int label;

    public SocialRegistrationStartUseCaseRunContinuation(SocialRegistrationStartUseCase socialRegistrationStartUseCase, Continuation<? super SocialRegistrationStartUseCaseRunContinuation> continuation) {
        super((Continuation) continuation);
        this.useCase = socialRegistrationStartUseCase;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // sign bit marks a resumed call
        this.label |= Integer.MIN_VALUE;
        // Run is re-entered with null params and restores its state from this object.
        return this.useCase.run(null, this);
    }
}
