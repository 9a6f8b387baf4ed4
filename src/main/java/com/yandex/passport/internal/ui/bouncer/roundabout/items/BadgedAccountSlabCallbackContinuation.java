/*
 * Coroutine body that opens the account delete dialog for a DefaultAccount row of a
 * BadgedAccountSlab. invoke builds a fresh instance holding the same slab and item with the
 * caller's continuation and runs it at once; the body has no suspension points.
 */
package com.yandex.passport.internal.ui.bouncer.roundabout.items;

import com.yandex.passport.internal.ui.bouncer.roundabout.AccountDeleteDialog;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

@DebugMetadata(c = "com.yandex.passport.internal.ui.bouncer.roundabout.items.BadgedAccountSlab$performBind$2$1$2", f = "BadgedAccountSlab.kt", l = {}, m = "invokeSuspend")
public final class BadgedAccountSlabCallbackContinuation extends SuspendLambda implements Function1 {
    public final BadgedAccountSlab slab;
    public final DefaultAccount item;

    public BadgedAccountSlabCallbackContinuation(BadgedAccountSlab badgedAccountSlab, DefaultAccount defaultAccount, Continuation<? super BadgedAccountSlabCallbackContinuation> continuation) {
        super(1, (Continuation) continuation);
        this.slab = badgedAccountSlab;
        this.item = defaultAccount;
    }

    @Override 
    public final Object invoke(Object obj) {
        return new BadgedAccountSlabCallbackContinuation(this.slab, this.item, (Continuation) obj).invokeSuspend(Unit.INSTANCE);
    }

    @Override 
    public final Object invokeSuspend(Object obj) {
        // Rethrows a failed resume value, so the dialog is not shown then.
        ResultKt.throwOnFailure(obj);
        AccountDeleteDialog deleteDialog = this.slab.deleteDialog;
        DefaultAccount item = this.item;
        // Passes the row's master account and the override text that AccountsTransformContinuation
        // took from deleteAccountMessage.
        deleteDialog.show(item.masterAccount, item.deleteMessageOverride);
        return Unit.INSTANCE;
    }
}
