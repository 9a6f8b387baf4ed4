/*
 * Resumes the save-login-credentials performer after its one suspension point. The resume value is
 * stored in result, label is flagged as a resume, and performCommand is called again with this
 * continuation. Its return value, including a fresh suspension marker, is passed straight back.
 */
package com.yandex.passport.internal.sloth.performers;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.yandex.passport.internal.sloth.performers.SaveLoginCredentialsCommandPerformer", f = "SaveLoginCredentialsCommandPerformer.kt", l = 31, m = "performCommand")
public final class SaveLoginCredentialsContinuation extends ContinuationImpl {
    public int label;
    public final SaveLoginCredentialsCommandPerformer owner;
    public Object result;

    public SaveLoginCredentialsContinuation(SaveLoginCredentialsCommandPerformer saveLoginCredentialsPerformer, Continuation<? super SaveLoginCredentialsContinuation> continuation) {
        super((Continuation) continuation);
        this.owner = saveLoginCredentialsPerformer;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit on label is what lets performCommand tell a resume from a first
        // call.
        this.label |= Integer.MIN_VALUE;
        return this.owner.performCommand(null, this);
    }
}
