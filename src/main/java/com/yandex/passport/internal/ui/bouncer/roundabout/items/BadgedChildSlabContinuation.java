/*
 * Coroutine body that reports a child row of a BadgedChildSlab as selected. invoke creates a new
 * instance holding the same slab and PhonishItem with the given continuation and runs it at once,
 * emitting a single event and returning Unit.
 */
package com.yandex.passport.internal.ui.bouncer.roundabout.items;

import com.yandex.passport.internal.ui.bouncer.model.BouncerEvent2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

@DebugMetadata(c = "com.yandex.passport.internal.ui.bouncer.roundabout.items.BadgedChildSlab$performBind$2$1$1", f = "BadgedChildSlab.kt", l = {}, m = "invokeSuspend")
public final class BadgedChildSlabContinuation extends SuspendLambda implements Function1 {
    public final BadgedChildSlab slab;
    public final PhonishItem item;

    public BadgedChildSlabContinuation(BadgedChildSlab badgedChildSlab, PhonishItem phonishItem, Continuation<? super BadgedChildSlabContinuation> continuation) {
        super(1, (Continuation) continuation);
        this.slab = badgedChildSlab;
        this.item = phonishItem;
    }

    @Override 
    public final Object invoke(Object obj) {
        return new BadgedChildSlabContinuation(this.slab, this.item, (Continuation) obj).invokeSuspend(Unit.INSTANCE);
    }

    @Override 
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        PhonishItem item = this.item;
        // Sends the child with the login properties AccountsTransformContinuation stored on the
        // item when the list was built, not properties looked up at click time.
        this.slab.eventSink.emit(new BouncerEvent2.ChildSelectedEvent(item.child, item.properties));
        return Unit.INSTANCE;
    }
}
