package app.slab

import android.os.Bundle
import layoutdsl.ScreenLayout

/**
 * Shows a web case in a [layout]. The host activity shows [layout]'s root, hands on its lifecycle
 * and gives each case to [handleWebCase].
 */
abstract class WebPresenterBase {

    abstract val layout: ScreenLayout

    open fun onCreate(savedState: Bundle?) {}

    open fun onResume() {}

    open fun onPause() {}

    open fun onStop() {}

    open fun onDestroy() {}

    open fun onSaveState(outState: Bundle) {}

    abstract suspend fun handleWebCase(param: Any?)
}
