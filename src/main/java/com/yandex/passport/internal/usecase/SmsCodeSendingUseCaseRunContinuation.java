/*
 * Keeps the suspended state of the SMS code sending run across one suspension point; its owner is
 * a SendSmsCodeUseCase. It stores only the owner, the outcome and the label. When the awaited call
 * finishes, invokeSuspend records the outcome and re-enters run on the owner with this object.
 */
package com.yandex.passport.internal.usecase;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.yandex.passport.internal.usecase.SmsCodeSendingUseCase", f = "SmsCodeSendingUseCase.kt", l = {36}, m = "run-gIAlu-s")
public final class SmsCodeSendingUseCaseRunContinuation extends ContinuationImpl {
    // Final: every resume targets the instance given to the constructor.
    public final SendSmsCodeUseCase useCase;
    public Object result;
    public int label;

    public SmsCodeSendingUseCaseRunContinuation(SendSmsCodeUseCase sendSmsCodeUseCase, Continuation<? super SmsCodeSendingUseCaseRunContinuation> continuation) {
        super((Continuation) continuation);
        this.useCase = sendSmsCodeUseCase;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // sign bit marks a resumed call
        this.label |= Integer.MIN_VALUE;
        // Resumes run with null params; the resumed call restores them from here.
        return this.useCase.run(null, this);
    }
}
