package com.yandex.passport.internal.impl

import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits an activity result into the flow.
 */
class ActivityResultLambda(
    private val flow: FlowCollector<Pair<*, *>>,
    private val result: Pair<*, *>,
) {
    /**
     * emit suspends until the collector has accepted the pair.
     */
    suspend fun invoke() {
        flow.emit(result)
    }
}
