/*
 * A view factory that ignores its context, id and theme arguments and returns the given provider's
 * root view.
 */
package com.yandex.passport.internal.ui.sloth.menu

import android.content.Context
import android.view.View
import viewdsl.ViewProvider

class StatusViewFactory(val viewProvider: ViewProvider): (Context, Int, Int) -> View {
    override fun invoke(ctx: Context, id: Int, theme: Int): View {
        return viewProvider.root
    }
}
