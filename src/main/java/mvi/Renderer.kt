package mvi

/**
 * Shows a state of the store.
 */
interface Renderer<S> {
    fun render(state: S)
}
