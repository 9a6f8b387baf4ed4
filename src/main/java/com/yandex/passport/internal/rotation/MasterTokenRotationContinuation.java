/*
 * Holds the suspended state of one master-token rotation run so the run can be resumed where it
 * stopped. The five L$ fields keep the use case, its params, the base credentials, the master
 * token and the quarantined token across the run's two suspension points. invokeSuspend records
 * the resume value and re-enters the owner's run method with this object.
 */
package com.yandex.passport.internal.rotation;

import com.yandex.passport.common.account.MasterToken;
import com.yandex.passport.internal.BaseCredentials;
import com.yandex.passport.internal.rotation.QuarantineMasterTokenStorage.QuarantineMasterToken;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.yandex.passport.internal.rotation.MasterTokenRotationUseCase", f = "MasterTokenRotationUseCase.kt", l = {56, 90}, m = "run-gIAlu-s$suspendImpl")
public final class MasterTokenRotationContinuation extends ContinuationImpl {
    // Saved values are grouped by type: L$0 is the use case, L$1 the params, L$2 the credentials,
    // L$3 the master token and L$4 the quarantined token.
    public MasterTokenRotationUseCase L$0;
    public MasterTokenRotationUseCase.Params L$1;
    public BaseCredentials L$2;
    public MasterToken L$3;
    public QuarantineMasterToken L$4;
    public int label;
    public final MasterTokenRotationUseCase owner;
    public Object result;

    public MasterTokenRotationContinuation(MasterTokenRotationUseCase masterTokenRotationUseCase, Continuation<? super MasterTokenRotationContinuation> continuation) {
        super((Continuation) continuation);
        this.owner = masterTokenRotationUseCase;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label marks this as a resume, so the re-entered method reuses
        // this object and its saved label instead of starting a fresh run.
        this.label |= Integer.MIN_VALUE;
        // The owner is passed explicitly and the params as null, since the saved fields here carry
        // the state of the interrupted run.
        return MasterTokenRotationUseCase.runSuspendImpl(this.owner, null, this);
    }
}
