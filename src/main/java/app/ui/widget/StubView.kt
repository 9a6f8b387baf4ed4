package app.ui.widget

import android.content.Context
import android.view.View

/** An empty placeholder view: it draws nothing and only holds a place in its parent. */
class StubView(context: Context) : View(context) {
    init {
        setWillNotDraw(true)
    }
}
