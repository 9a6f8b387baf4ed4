/*
 * Inflates the registration options menu and handles its skip item, leaving visibility and actions
 * to the three lambdas supplied by the owning screen.
 */
package com.yandex.passport.internal.ui.domik.litereg

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import com.yandex.passport.R

internal class LiteRegMenuHandler(
    private val onSkip: () -> Unit,
    private val isSkipVisible: () -> Boolean,
    private val onSkipPressed: () -> Unit
) {
    fun setupMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.passport_social_reg, menu)
        val skipItem = menu.findItem(R.id.action_skip)
        // Visibility is evaluated only when the menu is set up, so a later change in the condition
        // shows only after the menu is rebuilt.
        skipItem.isVisible = isSkipVisible()
    }

    fun handleMenuItem(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == R.id.action_skip) {
            // onSkipPressed runs before onSkip, so the skip is reported before the action; any
            // other item returns false for default handling.
            onSkipPressed()
            onSkip()
            return true
        }
        return false
    }
}
