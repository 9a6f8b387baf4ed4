package com.yandex.passport.internal.usecase;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

// Continuation of `StartAuthorizationUseCase.run`. On resume it stores the result
// and calls `run` again, which continues from the point where it suspended.
@DebugMetadata(c = "com.yandex.passport.internal.usecase.StartAuthorizationUseCase", f = "StartAuthorizationUseCase.kt", l = {47, 235}, m = "run-gIAlu-s")
public final class StartAuthorizationUseCaseRun extends ContinuationImpl {
    // The use case whose `run` is entered again each time this continuation resumes.
    public final StartAuthorizationUseCase this$0;
    // useCase, scope and params hold what `run` still needs after a suspension point, because its
    // locals are gone once it returns the suspension marker.
    public Object useCase;
    public AbstractLoadingUseCase.LoadingScope scope;

    public Object params;
    public Object result;
    public int label;

    public StartAuthorizationUseCaseRun(StartAuthorizationUseCase startAuthUsecase, Continuation<? super StartAuthorizationUseCaseRun> completion) {
        super((Continuation) completion);
        this.this$0 = startAuthUsecase;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // the sign bit tells `run` that this is a resumption
        this.label |= Integer.MIN_VALUE;
        // The return value can again be the suspension marker if `run` suspends once more.
        return this.this$0.run(null, this);
        // passed `null` params and `this` continuation
        // and the object result is
        // returned by the `run(Object, continuation)` function
    }
}
