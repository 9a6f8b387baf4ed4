package com.yandex.passport.internal.ui.sloth.menu

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout

/**
 * The user menu screen: a toolbar (hidden until the activity shows it) above the [content] view
 * of the sloth page.
 */
internal class UserMenuUi(context: Context, content: View) {

    class Toolbar(context: Context) {
        val backButton = Button(context)
        val root: View = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            visibility = View.GONE
            addView(backButton)
        }
    }

    val toolbar = Toolbar(context)

    val root: View = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        addView(toolbar.root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        addView(content, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
    }
}
