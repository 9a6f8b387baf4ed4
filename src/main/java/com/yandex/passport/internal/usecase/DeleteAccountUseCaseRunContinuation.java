/*
 * Keeps the suspended state of DeleteAccountUseCase's run across its single suspension point, with
 * a field for a MasterAccount beside the owning use case. When the awaited work completes,
 * invokeSuspend stores the outcome in result and re-enters run with this object.
 */
package com.yandex.passport.internal.usecase;

import com.yandex.passport.internal.account.MasterAccount;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.yandex.passport.internal.usecase.DeleteAccountUseCase", f = "DeleteAccountUseCase.kt", l = {63}, m = "run-gIAlu-s")
public final class DeleteAccountUseCaseRunContinuation extends ContinuationImpl {
    public MasterAccount account;
    public final DeleteAccountUseCase useCase;
    public Object result;
    public int label;

    public DeleteAccountUseCaseRunContinuation(DeleteAccountUseCase deleteAccountUseCase, Continuation<? super DeleteAccountUseCaseRunContinuation> continuation) {
        super((Continuation) continuation);
        this.useCase = deleteAccountUseCase;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // sign bit marks a resumed call
        this.label |= Integer.MIN_VALUE;
        // run gets null for its input here and, on resume, takes what it needs from this object.
        return this.useCase.run(null, this);
    }
}
