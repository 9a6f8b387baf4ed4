/*
 * Routes upstream values to the downstream collector through an intermediate collector that also
 * receives handler. kind picks the collector and decides how handler is cast, so the two must
 * match: kind 0 needs a ChallengeStartMiddleware and any other kind needs a
 * LoadAccountsMiddleware. The suspension marker from upstream is returned unchanged, and Unit is
 * returned once collection ends.
 */
package com.yandex.passport.internal.ui.bouncer.model.middleware;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class HandlerFlow implements Flow {
    public final E1.e_2 handler;
    public final int kind;
    public final Flow upstream;

    public HandlerFlow(Flow upstream, E1.e_2 handler, int i) {
        this.kind = i;
        this.upstream = upstream;
        this.handler = handler;
    }

    @Override // kotlinx.coroutines.flow.Flow
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        switch (kind) {
            case 0:
                // A handler of the wrong type fails here with ClassCastException when collect is
                // called, not when the flow is built.
                Object collect = upstream.collect(new HandlerFlowCollector(flowCollector, (ChallengeStartMiddleware) handler), continuation);
                return collect == CoroutineSingletons.COROUTINE_SUSPENDED ? collect : Unit.INSTANCE;
            default:
                Object collect2 = upstream.collect(new SecondaryHandlerFlowCollector(flowCollector, (LoadAccountsMiddleware) handler), continuation);
                return collect2 == CoroutineSingletons.COROUTINE_SUSPENDED ? collect2 : Unit.INSTANCE;
        }
    }
}
