/*
 * Collects view ids, each paired with the float 1.0f.
 */
package sloth.constraint

import android.view.View

class IdPairList {
    @JvmField
    val viewIds = ArrayList<Pair<Int, Float>>()

    fun addView(view: View) {
        viewIds.add(view.id to 1.0f)
    }
}
