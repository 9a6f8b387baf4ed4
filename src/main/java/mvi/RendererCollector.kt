package mvi

import kotlinx.coroutines.flow.FlowCollector

/**
 * Hands every collected state to [renderer].
 */
class RendererCollector<S>(private val renderer: Renderer<S>) : FlowCollector<S> {
    override suspend fun emit(value: S) {
        renderer.render(value)
    }
}
