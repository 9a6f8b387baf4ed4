/*
 * Wraps an upstream flow so that collecting it feeds each upstream value through
 * MappingFlowCollector or SecondaryMappingFlowCollector before it reaches the caller's collector.
 * The caller's continuation is handed to upstream unchanged, so a suspension marker from upstream
 * is returned directly, and Unit is returned only once upstream finishes.
 */
package com.yandex.passport.internal.ui.bouncer.model.middleware;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class MappingFlow implements Flow {
    public final int kind;
    public final Flow upstream;

    public MappingFlow(U4.s_2 upstream, int i) {
        this.kind = i;
        this.upstream = upstream;
    }

    @Override // kotlinx.coroutines.flow.Flow
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        // Only kind 0 chooses MappingFlowCollector; any other number falls to the secondary
        // collector.
        switch (kind) {
            case 0:
                Object collect = upstream.collect(new MappingFlowCollector(flowCollector), continuation);
                return collect == CoroutineSingletons.COROUTINE_SUSPENDED ? collect : Unit.INSTANCE;
            default:
                Object collect2 = upstream.collect(new SecondaryMappingFlowCollector(flowCollector), continuation);
                return collect2 == CoroutineSingletons.COROUTINE_SUSPENDED ? collect2 : Unit.INSTANCE;
        }
    }
}
