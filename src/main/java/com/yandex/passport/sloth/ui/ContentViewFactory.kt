/*
 * Fits a ViewProvider into the (Context, Int, Int) -> View factory shape, ignoring all three
 * arguments and returning the provider's existing root view.
 */
package com.yandex.passport.sloth.ui

import android.content.Context
import android.view.View
import viewdsl.ViewProvider

class ContentViewFactory(private val provider: ViewProvider) : (Context, Int, Int) -> View {
    override fun invoke(ctx: Context, defStyleAttr: Int, defStyleRes: Int): View {
        return provider.root
    }
}
