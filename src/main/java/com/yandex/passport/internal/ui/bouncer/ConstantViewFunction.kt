/*
 * Ignores the context and both ints and always returns the one wrapped view.
 */
package com.yandex.passport.internal.ui.bouncer

import android.content.Context
import android.view.View

internal class ConstantViewFunction(private val view: View) : (Context, Int, Int) -> View {
    override fun invoke(ctx: Context, i: Int, i2: Int): View = view
}
