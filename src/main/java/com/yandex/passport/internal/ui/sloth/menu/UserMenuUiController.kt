package com.yandex.passport.internal.ui.sloth.menu

import com.yandex.passport.sloth.ui.string.StringRepository

/**
 * The user menu screen's views: the toolbar and root in [ui], the sloth page in [slothView].
 * [complete] ends the screen through the error view, whose back button runs the given action.
 */
internal class UserMenuUiController(
    val ui: UserMenuUi,
    val slothView: UserMenuSlothView,
    val strings: StringRepository,
) {
    private val errorViewBinder = ErrorViewBinder(slothView, strings)

    fun complete(isNetworkError: Boolean, onBack: () -> Unit) {
        errorViewBinder.showError(isNetworkError, onBack)
    }
}
