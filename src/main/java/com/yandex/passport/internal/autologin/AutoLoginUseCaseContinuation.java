/*
 * Resumption state for a suspended AutoLoginUseCase run: it stores the value it is resumed with,
 * flags label, and re-enters run$suspendImpl with itself.
 */
package com.yandex.passport.internal.autologin;

import A4.ContinuationImpl;
import A4.DebugMetadata;

import y4.Continuation;

@DebugMetadata(c = "com.yandex.passport.internal.autologin.AutoLoginUseCase", f = "AutoLoginUseCase.kt", l = {61, 62}, m = "run-gIAlu-s$suspendImpl")
public final class AutoLoginUseCaseContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final AutoLoginUseCase this$0;

    public AutoLoginUseCaseContinuation(AutoLoginUseCase autoLoginUseCase, Continuation<? super AutoLoginUseCaseContinuation> continuation) {
        super((Continuation) continuation);
        this.this$0 = autoLoginUseCase;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR with Integer.MIN_VALUE sets only the sign bit and keeps the lower bits of label, e.g.
        // 1 becomes 0x80000001.
        this.label |= Integer.MIN_VALUE;
        return AutoLoginUseCase.run$suspendImpl(this.this$0, null, this);
    }
}
