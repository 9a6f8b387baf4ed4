/*
 * Coroutine body that emits SheetOpenedEvent into a RoundaboutSlab's event sink, the outer-slab
 * counterpart of InnerSlabEventContinuation. invoke creates a new instance bound to the passed
 * continuation and runs it immediately; having no suspension points, it finishes with Unit in one
 * pass.
 */
package com.yandex.passport.internal.ui.bouncer.roundabout;

import com.yandex.passport.internal.ui.bouncer.model.BouncerEvent2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

@DebugMetadata(c = "com.yandex.passport.internal.ui.bouncer.roundabout.RoundaboutSlab$setupBottomsSheet$2", f = "RoundaboutSlab.kt", l = {}, m = "invokeSuspend")
public final class SetupBottomSheetContinuation extends SuspendLambda implements Function1 {
    public final RoundaboutSlab slab;

    public SetupBottomSheetContinuation(RoundaboutSlab roundaboutSlab, Continuation<? super SetupBottomSheetContinuation> continuation) {
        super(1, (Continuation) continuation);
        this.slab = roundaboutSlab;
    }

    @Override 
    public final Object invoke(Object obj) {
        SetupBottomSheetContinuation continuation = new SetupBottomSheetContinuation(this.slab, (Continuation) obj);
        return continuation.invokeSuspend(Unit.INSTANCE);
    }

    @Override 
    public final Object invokeSuspend(Object obj) {
        // A failed resume value is rethrown here, so no event is emitted in that case.
        ResultKt.throwOnFailure(obj);
        this.slab.eventSink.emit(BouncerEvent2.SheetOpenedEvent.INSTANCE);
        return Unit.INSTANCE;
    }
}
