/*
 * Function object that creates ConstraintLayout.LayoutParams from two ints, used as
 * ConstraintLayoutView's params factory.
 */
package sloth.constraint

import androidx.constraintlayout.widget.ConstraintLayout
import kotlin.jvm.internal.FunctionReferenceImpl

internal object ConstraintLayoutParamsFactory :
    FunctionReferenceImpl(
        2,
        ConstraintLayout.LayoutParams::class.java,
        "<init>",
        "<init>(II)V",
        0,
    ),
    Function2<Int, Int, Any?> {
    override fun invoke(p1: Int, p2: Int): ConstraintLayout.LayoutParams = ConstraintLayout.LayoutParams(p1, p2)
}
