/*
 * Wraps a click callback as a one-argument suspend function that passes SocialUids.ggUid to it;
 * nothing in the body suspends, so one call completes the run.
 */
package com.yandex.passport.internal.ui.domik.identifier;

import com.yandex.passport.internal.SocialConfiguration;
import com.yandex.passport.internal.sloth.performers.ClickPerformer;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

@DebugMetadata(c = "com.yandex.passport.internal.ui.domik.identifier.SocialButtonsHolder$setOnClickListener$1$3", f = "SocialButtonsHolder.kt", l = {}, m = "invokeSuspend")
public final class SocialGgClickAction extends SuspendLambda implements Function1<Continuation<? super Unit>, Object> {
    // Holds the constructor's ClickPerformer under the Function1 type it implements; invoke casts
    // it back when copying.
    public final Function1<SocialConfiguration, Unit> onClick;

    public SocialGgClickAction(ClickPerformer clickPerformer, Continuation continuation) {
        super(1, continuation);
        this.onClick = clickPerformer;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Continuation<? super Unit> continuation) {
        // Each call creates a new instance tied to the caller's continuation and executes the body
        // immediately with Unit.
        return new SocialGgClickAction((ClickPerformer) this.onClick, continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the incoming result is a failure, so the callback is skipped.
        ResultKt.throwOnFailure(obj);
        this.onClick.invoke(SocialUids.ggUid);
        return Unit.INSTANCE;
    }
}
