/*
 * Resumes the OTP command performer after its single suspension point. invokeSuspend stores the
 * resume value in result, flags label as a resume and calls performCommand again with this
 * continuation. It returns whatever that call returns, including the suspension marker.
 */
package com.yandex.passport.internal.sloth.performers;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.yandex.passport.internal.sloth.performers.GetOtpCommandPerformer", f = "GetOtpCommandPerformer.kt", l = 35, m = "performCommand")
public final class GetOtpCommandPerformerContinuation extends ContinuationImpl {
    public int label;
    public final GetOtpCommandPerformer owner;
    public Object result;

    public GetOtpCommandPerformerContinuation(GetOtpCommandPerformer getOtpCommandPerformer, Continuation<? super GetOtpCommandPerformerContinuation> continuation) {
        super((Continuation) continuation);
        this.owner = getOtpCommandPerformer;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Without the sign bit, performCommand would treat this as a new call and wrap the
        // continuation once more.
        this.label |= Integer.MIN_VALUE;
        return this.owner.performCommand(null, this);
    }
}
