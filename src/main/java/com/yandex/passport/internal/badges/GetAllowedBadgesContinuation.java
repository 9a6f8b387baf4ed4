/*
 * Resumption state for a suspended GetAllowedBadgesUseCase run: invokeSuspend stores the incoming
 * value in data, sets the sign bit of label and calls run$suspendImpl again with this object.
 */
package com.yandex.passport.internal.badges;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import kotlin.coroutines.Continuation;

@DebugMetadata(c = "com.yandex.passport.internal.badges.GetAllowedBadgesUseCase", f = "GetAllowedBadgesUseCase.kt", l = {20, 25}, m = "run$suspendImpl")
public final class GetAllowedBadgesContinuation extends ContinuationImpl {
    // Holds a use case reference across a suspension; this class only declares it and never reads
    // it.
    public GetAllowedBadgesUseCase L$0;
    public Object data;
    public int label;
    public final GetAllowedBadgesUseCase this$0;

    public GetAllowedBadgesContinuation(GetAllowedBadgesUseCase getAllowedBadgesUseCase, Continuation<? super GetAllowedBadgesContinuation> continuation) {
        super((Continuation) continuation);
        this.this$0 = getAllowedBadgesUseCase;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.data = obj;
        this.label |= Integer.MIN_VALUE;
        return GetAllowedBadgesUseCase.run$suspendImpl(this.this$0, this);
    }
}
