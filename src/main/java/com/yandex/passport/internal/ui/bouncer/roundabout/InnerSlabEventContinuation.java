/*
 * Coroutine body that tells a RoundaboutInnerSlab's event sink the sheet has been opened. invoke
 * makes a fresh instance bound to the given continuation and runs it at once; with no suspension
 * points it emits SheetOpenedEvent and completes with Unit in a single pass.
 */
package com.yandex.passport.internal.ui.bouncer.roundabout;

import com.yandex.passport.internal.ui.bouncer.model.BouncerEvent2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

@DebugMetadata(c = "com.yandex.passport.internal.ui.bouncer.roundabout.RoundaboutInnerSlab$performBind$2$1$1", f = "RoundaboutInnerSlab.kt", l = {}, m = "invokeSuspend")
public final class InnerSlabEventContinuation extends SuspendLambda implements Function1 {
    public final RoundaboutInnerSlab slab;

    public InnerSlabEventContinuation(RoundaboutInnerSlab roundaboutInnerSlab, Continuation<? super InnerSlabEventContinuation> continuation) {
        super(1, (Continuation) continuation);
        this.slab = roundaboutInnerSlab;
    }

    @Override 
    public final Object invoke(Object obj) {
        return new InnerSlabEventContinuation(this.slab, (Continuation) obj).invokeSuspend(Unit.INSTANCE);
    }

    @Override 
    public final Object invokeSuspend(Object obj) {
        // Rethrows a failed resume value before anything is emitted.
        ResultKt.throwOnFailure(obj);
        this.slab.eventSink.emit(BouncerEvent2.SheetOpenedEvent.INSTANCE);
        return Unit.INSTANCE;
    }
}
