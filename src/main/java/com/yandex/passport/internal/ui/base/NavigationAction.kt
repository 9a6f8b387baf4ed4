package com.yandex.passport.internal.ui.base

import androidx.fragment.app.Fragment
import java.util.concurrent.Callable

/**
 * A request to show a screen: [fragmentFactory] builds the fragment (null with tag [POP_BACK] pops
 * the current screen instead), [tag] names it in the back stack, [addToBackStack] keeps the screen
 * below it reachable with Back, and [animation] says how it appears.
 * [addPrevious] lists screens to put into the back stack under this one; [setNext] chains an action
 * to run right after this one.
 */
class NavigationAction @JvmOverloads constructor(
    @JvmField val fragmentFactory: Callable<out Any?>?,
    @JvmField val tag: String,
    @JvmField val addToBackStack: Boolean,
    @JvmField val animation: Animation = Animation.SLIDE
) {
    private val previous = ArrayList<NavigationAction>()

    var next: NavigationAction? = null
        private set

    val previousActions: List<NavigationAction> get() = previous

    val isPopBack: Boolean get() = fragmentFactory == null && tag == POP_BACK

    fun addPrevious(action: NavigationAction) {
        previous.add(action)
    }

    fun setNext(action: NavigationAction?) {
        next = action
    }

    fun createFragment(): Fragment? = fragmentFactory?.call() as Fragment?

    enum class Animation {
        SLIDE, NONE, DIALOG
    }

    companion object {
        const val POP_BACK = "pop_back"
    }
}
