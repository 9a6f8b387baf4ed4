/*
 * Coroutine body that reports a wrong-account condition by sending WrongAccountEvent to its slab's
 * event consumer, then completes with Unit.
 */
package com.yandex.passport.internal.ui.bouncer.error;

import com.yandex.passport.internal.ui.bouncer.model.BouncerEvent2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

@DebugMetadata(c = "com.yandex.passport.internal.ui.bouncer.error.WrongAccountSlab$performBind$2$1", f = "WrongAccountSlab.kt", l = {}, m = "invokeSuspend")
public final class WrongAccountSlabPerformBindLambda extends SuspendLambda implements Function1 {

    // Slab whose eventConsumer receives the event; invoke passes it to each new copy.
    public final WrongAccountSlab slab;

    public WrongAccountSlabPerformBindLambda(WrongAccountSlab wrongAccountSlab, Continuation<? super WrongAccountSlabPerformBindLambda> continuation) {
        super(1, (Continuation) continuation);
        this.slab = wrongAccountSlab;
    }

    @Override
    public final Object invoke(Object obj) {
        // Builds a new instance for the given continuation and runs it at once with Unit. Repeated
        // calls therefore send one event each.
        return new WrongAccountSlabPerformBindLambda(this.slab, (Continuation) obj).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // If the incoming result holds a failure, Kotlin rethrows it here, before the event is
        // sent.
        ResultKt.throwOnFailure(obj);
        this.slab.eventConsumer.send(BouncerEvent2.WrongAccountEvent.INSTANCE);
        return Unit.INSTANCE;
    }
}
