/*
 * Keeps the suspended state of SortAccountsMiddleware.sortAccounts and restarts it when resumed.
 * invokeSuspend saves the resumed value in result, sets the top bit of label to mark a resumption,
 * and calls sortAccounts again with null data and this object. It returns that call's result
 * directly, whether it is a suspension marker or the final value.
 */
package com.yandex.passport.internal.ui.bouncer.model.middleware;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import com.yandex.passport.internal.ui.bouncer.model.BouncerData;

@DebugMetadata(c = "com.yandex.passport.internal.ui.bouncer.model.middleware.SortAccountsMiddleware", f = "SortAccountsMiddleware.kt", l = 30, m = "sortAccounts")
public final class SortAccountsContinuation extends ContinuationImpl {
    public BouncerData accounts;
    public int label;
    public final SortAccountsMiddleware middleware;
    public Object result;

    public SortAccountsContinuation(SortAccountsMiddleware sortAccountsMiddleware, Continuation<? super SortAccountsContinuation> continuation) {
        super((Continuation) continuation);
        this.middleware = sortAccountsMiddleware;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return SortAccountsMiddleware.sortAccounts(this.middleware, null, this);
    }
}
