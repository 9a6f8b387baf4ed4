package D1

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import layoutdsl.ScreenLayout

/**
 * A screen laid out in one ConstraintLayout: the subclass adds its views ([addToParent]) while it
 * is built, places them in [c] and styles the layout in [e]. Both run once, on the first use of
 * [root], so they see every view the subclass made.
 */
abstract class e_2(activity: Activity) : ScreenLayout {

    val ctx: Context = activity

    private val layout = ConstraintLayout(activity)

    private var laidOut = false

    override val root: ConstraintLayout
        get() {
            if (!laidOut) {
                laidOut = true
                val constraints = f(layout)
                constraints.c()
                constraints.commit()
                layout.e()
            }
            return layout
        }

    /** Adds [view] to the layout, with an id of its own when it has none (constraints need one). */
    fun <V : View> addToParent(view: V): V {
        if (view.id == View.NO_ID) {
            view.id = View.generateViewId()
        }
        layout.addView(view)
        return view
    }

    /** Sizes and places the views. */
    abstract fun f.c()

    /** Styles the layout itself. */
    open fun ConstraintLayout.e() {}
}
