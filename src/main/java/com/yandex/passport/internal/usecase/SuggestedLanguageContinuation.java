package com.yandex.passport.internal.usecase;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

// Continuation of `SuggestedLanguageUseCase.run`. On resume it stores the result
// and calls the implementation again, which continues from the point where it suspended.
@DebugMetadata(c = "com.yandex.passport.internal.usecase.SuggestedLanguageUseCase", f = "SuggestedLanguageUseCase.kt", l = 32, m = "run-gIAlu-s$suspendImpl")
public final class SuggestedLanguageContinuation extends ContinuationImpl {
    public final SuggestedLanguageUseCase this$0;
    /**
     * params and useCase hold what the implementation still needs after resuming.
     */
    public SuggestedLanguageUseCase.FetchSuggestedLanguageParams params;
    public Object result;
    /**
     * Index of the suspension point to resume at.
     */
    public int label;
    public SuggestedLanguageUseCase useCase;

    public SuggestedLanguageContinuation(SuggestedLanguageUseCase useCase, Continuation<? super SuggestedLanguageContinuation> continuation) {
        super((Continuation) continuation);
        this.this$0 = useCase;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // the sign bit tells the implementation that this is a resumption
        this.label |= Integer.MIN_VALUE;
        // Resumes through the static implementation, with the use case passed explicitly as its
        // first argument rather than calling an instance method.
        return SuggestedLanguageUseCase.fetchSuggestedLanguage(this.this$0, null, this);
        // `this` is passed, which is the continuation function.
    }
}
