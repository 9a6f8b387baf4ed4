/*
 * Acts as three one-argument callbacks chosen by kind: 0 flags the captured ErrorListener as
 * failed, 1 fills a JSON object with an ok status and the captured string, and any other kind
 * returns a presenter from the captured provider.
 */
package app.bridge

import android.content.Context
import app.di.Provider
import app.json.JsonObjectUtils
import app.slab.WebPresenterBase
import java.io.IOException
import kotlin.jvm.internal.Lambda
import org.json.JSONObject

class ResultCallback(
    val kind: Int,
    val captured: Any,
) : Lambda<Any>(1), (Any) -> Any {

    override operator fun invoke(p1: Any): Any {
        return when (kind) {
            0 -> {
                // Each branch casts its argument and captured value first, so a kind that does not
                // match them throws ClassCastException.
                p1 as IOException
                (captured as ErrorListener).failed = true
                Unit
            }
            1 -> {
                p1 as JSONObject
                JsonObjectUtils.put(p1, "status", "ok")
                JsonObjectUtils.put(p1, "data", captured as String)
                Unit
            }
            else -> {
                p1 as Context
                (captured as Provider<*>).get() as WebPresenterBase
            }
        }
    }
}
