/*
 * Attaches slab to the passed SlabView, gives the binding to controller, then clears
 * controller.pending.
 */
package app.slab

class SlabAttachAction(
    val controller: SlabController,
    val slab: Slab<*>,
) : (SlabView) -> Unit {
    override fun invoke(slotView: SlabView) {
        controller.onAttached(slotView.attach(slab))
        controller.pending = null
    }
}
