/*
 * Wraps an upstream flow and, on collect, passes its values to the downstream collector through
 * one of two intermediate collectors chosen by kind. collect forwards the caller's continuation,
 * so if upstream suspends, the marker is returned as is; otherwise collection has ended and Unit
 * is returned.
 */
package com.yandex.passport.internal.ui.bouncer.model.middleware;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class FilteringFlow implements Flow {
    public final int kind;
    public final Flow upstream;

    public FilteringFlow(U4.s_2 upstream, int i) {
        this.kind = i;
        this.upstream = upstream;
    }

    @Override // kotlinx.coroutines.flow.Flow
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        // kind 0 selects FilteringFlowCollector; every other value, including negatives, selects
        // SecondaryFilteringFlowCollector.
        switch (kind) {
            case 0:
                Object collect = upstream.collect(new FilteringFlowCollector(flowCollector), continuation);
                return collect == CoroutineSingletons.COROUTINE_SUSPENDED ? collect : Unit.INSTANCE;
            default:
                Object collect2 = upstream.collect(new SecondaryFilteringFlowCollector(flowCollector), continuation);
                return collect2 == CoroutineSingletons.COROUTINE_SUSPENDED ? collect2 : Unit.INSTANCE;
        }
    }
}
