/*
 * Suspending block that writes the current time under the last_update key in the use case's
 * preferences and returns whether the write was committed. create builds a new copy for each run,
 * invoke creates one and runs it at once, and invokeSuspend does the work without suspending.
 */
package com.yandex.passport.internal.usecase;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.yandex.passport.internal.usecase.LimitedPassportInitReportUseCase$refreshLastUpdate$2", f = "LimitedPassportInitReportUseCase.kt", l = {}, m = "invokeSuspend")
public final class LimitedPassportInitRefreshLastUpdateLambda extends SuspendLambda implements Function2 {
    public final FlagCredentialUseCase useCase;

    public LimitedPassportInitRefreshLastUpdateLambda(FlagCredentialUseCase flagCredentialUseCase, Continuation<? super LimitedPassportInitRefreshLastUpdateLambda> continuation) {
        // Arity 2: the block takes a coroutine scope plus its continuation.
        super(2, (Continuation) continuation);
        this.useCase = flagCredentialUseCase;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new LimitedPassportInitRefreshLastUpdateLambda(this.useCase, (Continuation) continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((LimitedPassportInitRefreshLastUpdateLambda) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        // If the block was started with a failure result, that exception is rethrown before
        // anything is written.
        kotlin.ResultKt.throwOnFailure(obj);
        // The Boolean from commit is boxed and returned, so the caller learns whether the
        // timestamp write succeeded.
        return Boolean.valueOf(this.useCase.preferences.edit().putLong("last_update", this.useCase.clock.now()).commit());
    }
}
