/*
 * A suspending block of arity two that hands the SMS code receiver to the performer's broadcast
 * manager and then completes at once. invoke goes through create to build a fresh instance bound
 * to the same performer and listener, then runs invokeSuspend with Unit.
 */
package com.yandex.passport.internal.sloth.performers;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.yandex.passport.internal.sloth.performers.GetSmsCommandPerformer$performCommand$2$1", f = "GetSmsCommandPerformer.kt", l = {}, m = "invokeSuspend")
public final class GetSmsCommandPerformerLambda extends SuspendLambda implements Function2 {
    // The receiver passed to the broadcast manager; it is fixed at construction and copied into
    // every instance made by create.
    public final GetSmsCommandPerformer.SmsCodeReceiver listener;
    public final GetSmsCommandPerformer performer;

    public GetSmsCommandPerformerLambda(GetSmsCommandPerformer performer, GetSmsCommandPerformer.SmsCodeReceiver smsCodeReceiver, Continuation<? super GetSmsCommandPerformerLambda> continuation) {
        super(2, (Continuation) continuation);
        this.performer = performer;
        this.listener = smsCodeReceiver;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object coroutineScope, Object continuation) {
        // Each invocation runs on a new copy from create, so separate launches share no label or
        // result state.
        return ((GetSmsCommandPerformerLambda) (Object) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // The scope argument is not kept; only the performer and listener carry over to the copy.
        return (Continuation<Unit>) (Continuation) new GetSmsCommandPerformerLambda(performer, listener, (Continuation) continuation);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        // Runs to completion in one pass: the resume value goes to B1.j_2.p first, then the
        // listener is passed to c on the object read through broadcastManagerProvider, and Unit is
        // returned without suspending.
        B1.j_2.p(obj);
        ((p0.a_2) performer.broadcastManagerProvider.getValue()).c(listener);
        return Unit.INSTANCE;
    }
}
