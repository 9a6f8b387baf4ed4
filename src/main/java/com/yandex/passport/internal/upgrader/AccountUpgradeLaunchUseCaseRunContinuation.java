/*
 * Keeps the suspended state of AccountUpgradeLaunchUseCase's run so that call can continue after
 * its single suspension point. When the awaited work completes, the coroutine runtime calls
 * invokeSuspend, which stores the outcome in result and re-enters run with this object, which
 * carries the saved use case and uid.
 */
package com.yandex.passport.internal.upgrader;

import com.yandex.passport.internal.entities.Uid;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.yandex.passport.internal.upgrader.AccountUpgradeLaunchUseCase", f = "AccountUpgradeLaunchUseCase.kt", l = {40}, m = "run-gIAlu-s")
public final class AccountUpgradeLaunchUseCaseRunContinuation extends ContinuationImpl {
    public final AccountUpgradeLaunchUseCase useCase;
    public AccountUpgradeLaunchUseCase savedUseCase;
    public Object result;
    public Uid uid;
    public int label;

    public AccountUpgradeLaunchUseCaseRunContinuation(AccountUpgradeLaunchUseCase accountUpgradeLaunchUseCase, Continuation<? super AccountUpgradeLaunchUseCaseRunContinuation> continuation) {
        super((Continuation) continuation);
        this.useCase = accountUpgradeLaunchUseCase;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // sign bit marks a resumed call
        this.label |= Integer.MIN_VALUE;
        // run gets null for its first argument; on resume it reads its inputs back from this
        // object.
        return this.useCase.run(null, this);
    }
}
