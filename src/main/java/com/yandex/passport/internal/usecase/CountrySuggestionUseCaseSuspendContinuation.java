/*
 * Keeps the suspended state of CountrySuggestionUseCase's country request across one suspension
 * point. It resumes through the static requestCountryImpl rather than an instance method, passing
 * the owning use case explicitly together with this object.
 */
package com.yandex.passport.internal.usecase;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.yandex.passport.internal.usecase.CountrySuggestionUseCase", f = "CountrySuggestionUseCase.kt", l = {29}, m = "run-gIAlu-s$suspendImpl")
public final class CountrySuggestionUseCaseSuspendContinuation extends ContinuationImpl {
    public final CountrySuggestionUseCase useCase;
    public Object result;
    public int label;

    public CountrySuggestionUseCaseSuspendContinuation(CountrySuggestionUseCase countrySuggestionUseCase, Continuation<? super CountrySuggestionUseCaseSuspendContinuation> continuation) {
        super((Continuation) continuation);
        this.useCase = countrySuggestionUseCase;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // sign bit marks a resumed call
        this.label |= Integer.MIN_VALUE;
        // The use case goes in as an explicit argument because requestCountryImpl is static; the
        // middle argument is null on resume.
        return CountrySuggestionUseCase.requestCountryImpl(this.useCase, null, this);
    }
}
