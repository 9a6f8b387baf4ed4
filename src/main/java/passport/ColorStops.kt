package passport

import android.content.Context
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import app.nativemethods.OpenUrlInBrowserContinuation
import locator.AppProviders

class ColorStops(val values: Any, val positions: Any) {
    constructor(context: Context) : this(context, AppProviders.passportProvider)

    /**
     * Only the first l.size positions are copied, so a shorter s throws IndexOutOfBoundsException
     * and extra entries are dropped.
     */
    constructor(l: ArrayList<Int>, s: ArrayList<Float>) : this(
        IntArray(l.size) { l[it] },
        FloatArray(l.size) { s[it] },
    )

    /**
     * Two colours sit at the ends, 0 and 1, and three colours add a middle stop at 0.5.
     */
    constructor(x: Int, y: Int) : this(intArrayOf(x, y), floatArrayOf(0.0f, 1.0f))

    constructor(x: Int, y: Int, z: Int) : this(intArrayOf(x, y, z), floatArrayOf(0.0f, 0.5f, 1.0f))

    /**
     * Bridge `openURLInBrowser`: opens [uri] in a custom tab, signed in to the account when the
     * host allows it (values = the activity, positions = the PassportProvider).
     */
    suspend fun openCustomTab(uri: Uri, options: CustomTabsIntent) {
        OpenUrlInBrowserContinuation(this, uri, options).run()
    }
}
