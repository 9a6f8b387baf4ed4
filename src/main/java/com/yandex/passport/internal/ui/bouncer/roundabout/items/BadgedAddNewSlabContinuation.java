/*
 * Coroutine body bound to a BadgedAddNewSlab that emits AddNewEvent into the slab's event sink.
 * invoke makes a fresh instance with the passed continuation and runs it straight away; it holds
 * no item, as the event has no payload, and completes with Unit without suspending.
 */
package com.yandex.passport.internal.ui.bouncer.roundabout.items;

import com.yandex.passport.internal.ui.bouncer.model.BouncerEvent2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

@DebugMetadata(c = "com.yandex.passport.internal.ui.bouncer.roundabout.items.BadgedAddNewSlab$performBind$2$1", f = "BadgedAddNewSlab.kt", l = {}, m = "invokeSuspend")
public final class BadgedAddNewSlabContinuation extends SuspendLambda implements Function1 {
    public final BadgedAddNewSlab slab;

    public BadgedAddNewSlabContinuation(BadgedAddNewSlab badgedAddNewSlab, Continuation<? super BadgedAddNewSlabContinuation> continuation) {
        super(1, (Continuation) continuation);
        this.slab = badgedAddNewSlab;
    }

    @Override 
    public final Object invoke(Object obj) {
        return new BadgedAddNewSlabContinuation(this.slab, (Continuation) obj).invokeSuspend(Unit.INSTANCE);
    }

    @Override 
    public final Object invokeSuspend(Object obj) {
        // Rethrows a failed resume value before the event is emitted.
        ResultKt.throwOnFailure(obj);
        this.slab.eventSink.emit(BouncerEvent2.AddNewEvent.INSTANCE);
        return Unit.INSTANCE;
    }
}
