/*
 * Wraps a slab holder as a view factory that ignores the context, id and theme arguments and
 * returns the holder's root view.
 */
package com.yandex.passport.internal.ui.sloth.menu

import android.content.Context
import android.view.View
import app.slab.SlabHolder
import viewdsl.ViewProvider

class ProgressSpinnerFactory(slabHolder: SlabHolder<*>): (Context, Int, Int) -> View {
    val viewProvider: ViewProvider = slabHolder

    override fun invoke(ctx: Context, id: Int, theme: Int): View {
        return viewProvider.root
    }
}
