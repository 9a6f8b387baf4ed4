/*
 * One-argument lambda whose behaviour is picked by kind. Kind 0 hands a Callback to the receiver
 * screen's applyConstraints. Any other kind emits into the receiver collector: a result holding
 * the string under phoneNumber, or a_2 wrapping an empty JSONObject.
 */
package sloth.constraint

import app.util.JsonSupport
import collectors.CheckConnectionFilterCollector
import com.yandex.passport.sloth.command.a_2
import kotlin.jvm.internal.Lambda
import org.json.JSONObject

// Standalone lambda wrapper
internal class ConstraintSetLambda(
    private val kind: Int,
    private val receiver: Any?,
) : Lambda<Unit>(1),
    (Any?) -> Unit {
    @Suppress("ktlint")
    override fun `invoke`(value: Any?) {
        when (kind) {
            // Handles ConstraintLayoutInitializer.invoke()
            0 -> {
                value as Callback

                @Suppress("UNCHECKED_CAST")
                (receiver as AbstractConstraintScreen)
                    .applyConstraints(value)
            }

            else -> {
                value as String?
                receiver as CheckConnectionFilterCollector
                // A null string or a whitespace-only string such as "  " takes the empty-object
                // branch.
                if (value == null || value.isBlank()) receiver.emit(a_2(JSONObject()))
                else receiver.emit(
                    JsonSupport.resultOf("phoneNumber" to value),
                )
            }
        }
    }
}
