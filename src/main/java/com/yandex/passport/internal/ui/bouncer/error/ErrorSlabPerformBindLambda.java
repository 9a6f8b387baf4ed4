/*
 * Coroutine body that sends a sheet-opened event to its slab's event consumer once the result
 * passed in is checked, then completes with Unit.
 */
package com.yandex.passport.internal.ui.bouncer.error;

import com.yandex.passport.internal.ui.bouncer.model.BouncerEvent2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

@DebugMetadata(c = "com.yandex.passport.internal.ui.bouncer.error.ErrorSlab$performBind$2", f = "ErrorSlab.kt", l = {}, m = "invokeSuspend")
public final class ErrorSlabPerformBindLambda extends SuspendLambda implements Function1 {

    // Slab whose eventConsumer receives the event; every copy made by invoke shares it.
    public final ErrorSlab slab;

    public ErrorSlabPerformBindLambda(ErrorSlab errorSlab, Continuation<? super ErrorSlabPerformBindLambda> continuation) {
        super(1, (Continuation) continuation);
        this.slab = errorSlab;
    }

    @Override
    public final Object invoke(Object obj) {
        // Each invoke makes a new instance bound to the given continuation and runs it at once
        // with Unit. The same lambda object can therefore be invoked again and again with no state
        // shared except the slab.
        return new ErrorSlabPerformBindLambda(this.slab, (Continuation) obj).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // If the incoming result is a failure, it is rethrown here and no event is sent.
        ResultKt.throwOnFailure(obj);
        this.slab.eventConsumer.send(BouncerEvent2.SheetOpenedEvent.INSTANCE);
        return Unit.INSTANCE;
    }
}
