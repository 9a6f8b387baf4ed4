package mvi

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * The events of [events], each turned by [mapper] as it arrives.
 */
class BouncerChannelSource<E, R>(
    private val events: Flow<E>,
    private val mapper: EventMapper<E, R>,
) : Flow<R> {
    override suspend fun collect(collector: FlowCollector<R>) {
        events.collect { collector.emit(mapper.map(it)) }
    }
}
