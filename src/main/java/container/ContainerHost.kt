package container

import android.view.View
import listener.ViewUpdateListener

/** Holds a view whose animation redraws its parent on every frame ([ParentInvalidator]). */
class ContainerHost(val container: View) {
    inner class ParentInvalidator : ViewUpdateListener {
        val outer: ContainerHost
            get() = this@ContainerHost
    }
}
