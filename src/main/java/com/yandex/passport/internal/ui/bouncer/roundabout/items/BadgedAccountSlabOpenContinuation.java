/*
 * Coroutine body that reports a DefaultAccount row of a BadgedAccountSlab as selected. invoke
 * creates a new instance with the same slab and item and the given continuation and runs it
 * immediately, emitting one event and returning Unit without suspending.
 */
package com.yandex.passport.internal.ui.bouncer.roundabout.items;

import com.yandex.passport.internal.ui.bouncer.model.BouncerEvent2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

@DebugMetadata(c = "com.yandex.passport.internal.ui.bouncer.roundabout.items.BadgedAccountSlab$performBind$2$1$1", f = "BadgedAccountSlab.kt", l = {}, m = "invokeSuspend")
public final class BadgedAccountSlabOpenContinuation extends SuspendLambda implements Function1 {
    public final BadgedAccountSlab slab;
    public final DefaultAccount item;

    public BadgedAccountSlabOpenContinuation(BadgedAccountSlab badgedAccountSlab, DefaultAccount item, Continuation<? super BadgedAccountSlabOpenContinuation> continuation) {
        super(1, (Continuation) continuation);
        this.slab = badgedAccountSlab;
        this.item = item;
    }

    @Override 
    public final Object invoke(Object obj) {
        return new BadgedAccountSlabOpenContinuation(this.slab, this.item, (Continuation) obj).invokeSuspend(Unit.INSTANCE);
    }

    @Override 
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // The event carries the master account together with the badges list the item received
        // from AccountItem.Account when the list was built.
        this.slab.eventSink.emit(new BouncerEvent2.AccountSelectedEvent(this.item.masterAccount, this.item.badges));
        return Unit.INSTANCE;
    }
}
