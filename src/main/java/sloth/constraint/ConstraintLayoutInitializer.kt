/*
 * Builds the screen's layout once for the lazy property. It ensures ids on the screen's view,
 * passes a fresh Callback through c, then applyConstraints, then a, in that order. Finally it
 * calls onLayoutCreated and returns the view.
 */
package sloth.constraint

import androidx.constraintlayout.widget.ConstraintLayout
import kotlin.jvm.internal.Lambda
import views.ViewIdUtils

// Standalone lambda wrapper
internal class ConstraintLayoutInitializer(private val holder: AbstractConstraintScreen) :
    Lambda<ConstraintLayout>(0),
    () -> ConstraintLayout {
    override fun invoke(): ConstraintLayout {
        val layout = holder.view
        val constraintSetConstructor: (Callback) -> Unit = holder::applyConstraints
        ViewIdUtils.ensureIds(layout)
        val constraints = Callback()
        constraints.c(layout)
        constraintSetConstructor(constraints)
        constraints.a(layout)
        holder.onLayoutCreated(layout)
        return layout
    }
}
