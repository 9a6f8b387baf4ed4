/*
 * Wraps an upstream flow and, on collect, routes its values through one of three collectors built
 * around transformer, then on to the caller's collector. kind fixes both the collector and the
 * type transformer must have: 0 needs ChallengeFinishMiddleware, 1 needs SelectAccountMiddleware,
 * and any other value needs StartSlothMiddleware. A mismatched pair raises ClassCastException only
 * when collection starts.
 */
package com.yandex.passport.internal.ui.bouncer.model.middleware;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class TransformingFlow implements Flow {
    public final int kind;
    public final E1.e_2 transformer;
    public final Flow upstream;

    public TransformingFlow(Flow upstream, E1.e_2 transform, int i) {
        this.kind = i;
        this.upstream = upstream;
        this.transformer = transform;
    }

    @Override // kotlinx.coroutines.flow.Flow
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        // In each branch the upstream's suspension marker is returned unchanged, and Unit marks a
        // finished collection.
        switch (kind) {
            case 0:
                Object collect = upstream.collect(new ChallengeFinishMapper(flowCollector, (ChallengeFinishMiddleware) transformer), continuation);
                return collect == CoroutineSingletons.COROUTINE_SUSPENDED ? collect : Unit.INSTANCE;
            case 1:
                Object collect2 = upstream.collect(new ChallengeFlowCollector(flowCollector, (SelectAccountMiddleware) transformer), continuation);
                return collect2 == CoroutineSingletons.COROUTINE_SUSPENDED ? collect2 : Unit.INSTANCE;
            default:
                Object collect3 = upstream.collect(new FinalFlowCollector(flowCollector, (StartSlothMiddleware) transformer), continuation);
                return collect3 == CoroutineSingletons.COROUTINE_SUSPENDED ? collect3 : Unit.INSTANCE;
        }
    }
}
