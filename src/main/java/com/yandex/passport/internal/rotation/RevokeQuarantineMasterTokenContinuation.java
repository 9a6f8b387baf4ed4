/*
 * Keeps the state of the quarantined master-token revocation loop across its single suspension
 * point and resumes it through the owner's run method. The saved iterator and current token let
 * the loop continue at the element it stopped on.
 */
package com.yandex.passport.internal.rotation;

import java.util.Iterator;

import com.yandex.passport.internal.rotation.QuarantineMasterTokenStorage.QuarantineMasterToken;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.yandex.passport.internal.rotation.RevokeQuarantineMasterTokenUseCase", f = "RevokeQuarantineMasterTokenUseCase.kt", l = 29, m = "run")
public final class RevokeQuarantineMasterTokenContinuation extends ContinuationImpl {
    public RevokeQuarantineMasterTokenUseCase L$0;
    /**
     * Iterator over the quarantined tokens, saved so the loop keeps its position across the
     * suspension.
     */
    public Iterator L$1;
    public QuarantineMasterToken L$2;
    public int label;
    public final RevokeQuarantineMasterTokenUseCase owner;
    public Object result;

    public RevokeQuarantineMasterTokenContinuation(RevokeQuarantineMasterTokenUseCase revokeQuarantineMasterTokenUseCase, Continuation<? super RevokeQuarantineMasterTokenContinuation> continuation) {
        super((Continuation) continuation);
        this.owner = revokeQuarantineMasterTokenUseCase;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit in label marks a resume, so run reuses this continuation rather than
        // wrapping a new one around it.
        this.label |= Integer.MIN_VALUE;
        return this.owner.run(this);
    }
}
