/*
 * Coroutine body that reports a phonish row of a BadgedPhonishSlab as selected. invoke builds a
 * new instance with the same slab and item and the given continuation and runs it at once,
 * emitting one event and returning Unit without suspending.
 */
package com.yandex.passport.internal.ui.bouncer.roundabout.items;

import com.yandex.passport.internal.ui.bouncer.model.BouncerEvent2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

@DebugMetadata(c = "com.yandex.passport.internal.ui.bouncer.roundabout.items.BadgedPhonishSlab$performBind$2$1$1", f = "BadgedPhonishSlab.kt", l = {}, m = "invokeSuspend")
public final class BadgedPhonishSlabContinuation extends SuspendLambda implements Function1 {
    public final BadgedPhonishSlab slab;
    public final Phonish item;

    public BadgedPhonishSlabContinuation(BadgedPhonishSlab badgedPhonishSlab, Phonish phonish, Continuation<? super BadgedPhonishSlabContinuation> continuation) {
        super(1, (Continuation) continuation);
        this.slab = badgedPhonishSlab;
        this.item = phonish;
    }

    @Override 
    public final Object invoke(Object obj) {
        return new BadgedPhonishSlabContinuation(this.slab, this.item, (Continuation) obj).invokeSuspend(Unit.INSTANCE);
    }

    @Override 
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // Phonish items carry no badges list, so the event gets Kotlin's shared empty list where
        // the DefaultAccount path sends the item's badges.
        this.slab.eventSink.emit(new BouncerEvent2.AccountSelectedEvent(this.item.masterAccount, EmptyList.INSTANCE));
        return Unit.INSTANCE;
    }
}
