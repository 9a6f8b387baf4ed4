package app.support

import android.view.View
import java.io.Serializable

// Function whose behaviour is selected by [spec]; [value] is what the chosen behaviour works on.
class ExperimentsLambda(
    val spec: Int,
    val value: Serializable,
) : (Any?) -> Any? {
    override fun invoke(p0: Any?): Any? = when (spec) {
        // Records p0 under the "-experiments" key.
        0 -> {
            (value as MutableMap<String, String>)["-experiments"] = p0 as String
            Unit
        }
        // Any spec above 1 is an equality test, so a null p0 yields false.
        1 -> {
            for (view in value as Array<View>) {
                view.invalidate()
            }
            Unit
        }
        else -> (p0 as String?) == (value as String)
    }
}
