/*
 * Runs one queued step picked by type. Type 0 evaluates the JavaScript argument in the WebView of
 * a WebBridgePromise owner. Any other type scrolls a login fragment's ScrollView to a TextView's
 * bottom edge.
 */
package app.models

import android.view.View
import android.webkit.WebView
import android.widget.ScrollView
import android.widget.TextView
import com.yandex.passport.internal.ui.domik.base.BaseDomikFragment
import com.yandex.passport.internal.ui.domik.common.BaseLoginFragment

class DeferredAction : Runnable {
    val type: Int
    val owner: Any
    val argument: Any

    constructor(owner: Any, type: Int, argument: Any) {
        this.type = type
        this.owner = owner
        this.argument = argument
    }

    override fun run() {
        // Owner and argument must match the type, or the casts throw ClassCastException. In the
        // scroll branch, a null scrollView throws from the !! operator.
        when (type) {
            0 -> {
                val promise = owner as WebBridgePromise
                val code = argument as String
                (promise.host as WebView).evaluateJavascript(code, null)
            }
            else -> {
                val fragment: BaseDomikFragment<*, *> = owner as BaseLoginFragment<*, *>
                val target: View = argument as TextView
                val scrollView: ScrollView = fragment.scrollView!!
                scrollView.smoothScrollTo(0, target.bottom)
            }
        }
    }
}
