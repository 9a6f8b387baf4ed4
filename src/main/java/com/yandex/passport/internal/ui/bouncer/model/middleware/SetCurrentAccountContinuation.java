/*
 * Carries the suspended state of SetCurrentAccountMiddleware.setCurrentAccount and resumes it. On
 * resume it records the incoming value, sets the top bit of label and calls setCurrentAccount
 * again with this object. A suspension marker is passed straight back, while a finished value is
 * wrapped in a kotlin Result before it is returned.
 */
package com.yandex.passport.internal.ui.bouncer.model.middleware;

import kotlin.Result;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.yandex.passport.internal.ui.bouncer.model.middleware.SetCurrentAccountMiddleware", f = "SetCurrentAccountMiddleware.kt", l = 36, m = "setCurrentAccount-gIAlu-s")
public final class SetCurrentAccountContinuation extends ContinuationImpl {
    public int label;
    public final SetCurrentAccountMiddleware middleware;
    public Object result;

    public SetCurrentAccountContinuation(SetCurrentAccountMiddleware setCurrentAccountMiddleware, Continuation<? super SetCurrentAccountContinuation> continuation) {
        super((Continuation) continuation);
        this.middleware = setCurrentAccountMiddleware;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        Object object$default;
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // The account argument is null, so the resumed call can depend only on state kept by this
        // continuation.
        object$default = SetCurrentAccountMiddleware.setCurrentAccount(this.middleware, null, this);
        // The check is an identity comparison with the suspension marker, so any other value, null
        // included, is wrapped in Result.
        if (object$default == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return object$default;
        }
        return new Result<>(object$default);
    }
}
