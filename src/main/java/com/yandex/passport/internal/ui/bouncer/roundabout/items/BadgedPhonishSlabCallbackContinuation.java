/*
 * Coroutine body that opens the account delete dialog for a phonish row of a BadgedPhonishSlab.
 * invoke builds a fresh instance with the same slab and Phonish item and the caller's continuation
 * and runs it immediately; nothing in it suspends.
 */
package com.yandex.passport.internal.ui.bouncer.roundabout.items;

import com.yandex.passport.internal.ui.bouncer.roundabout.AccountDeleteDialog;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

@DebugMetadata(c = "com.yandex.passport.internal.ui.bouncer.roundabout.items.BadgedPhonishSlab$performBind$2$1$2", f = "BadgedPhonishSlab.kt", l = {}, m = "invokeSuspend")
public final class BadgedPhonishSlabCallbackContinuation extends SuspendLambda implements Function1 {
    public final BadgedPhonishSlab slab;
    public final Phonish item;

    public BadgedPhonishSlabCallbackContinuation(BadgedPhonishSlab badgedPhonishSlab, Phonish phonish, Continuation<? super BadgedPhonishSlabCallbackContinuation> continuation) {
        super(1, (Continuation) continuation);
        this.slab = badgedPhonishSlab;
        this.item = phonish;
    }

    @Override 
    public final Object invoke(Object obj) {
        return new BadgedPhonishSlabCallbackContinuation(this.slab, this.item, (Continuation) obj).invokeSuspend(Unit.INSTANCE);
    }

    @Override 
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        AccountDeleteDialog deleteDialog = this.slab.deleteDialog;
        Phonish item = this.item;
        // Uses the item's master account and the deleteAccountMessage override
        // AccountsTransformContinuation put on it, the same pair the DefaultAccount delete
        // callback passes.
        deleteDialog.show(item.masterAccount, item.deleteMessageOverride);
        return Unit.INSTANCE;
    }
}
