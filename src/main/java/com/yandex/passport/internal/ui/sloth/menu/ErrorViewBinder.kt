/*
 * Switches the user menu's content view into an error state. It hides the progress indicator,
 * shows a localized error message and shows a back button that runs the caller's callback.
 */
package com.yandex.passport.internal.ui.sloth.menu

import androidx.core.view.isVisible
import com.yandex.passport.sloth.ui.string.StringKey
import com.yandex.passport.sloth.ui.string.StringRepository
import views.onClick

internal class ErrorViewBinder(
    private val ui: UserMenuSlothView,
    private val stringRepository: StringRepository,
) {

    fun showError(isNetworkError: Boolean, onBackClick: () -> Unit) {
        ui.contentView.apply {
            root.isVisible = true
            progress.isVisible = false
            errorLayout.isVisible = true
            errorText.isVisible = true

            // A network failure shows the connection-lost text, and any other failure shows the
            // generic unexpected-error text.
            val stringKey = if (isNetworkError) StringKey.ERROR_CONNECTION_LOST else StringKey.ERROR_UNEXPECTED
            errorText.text = stringRepository.getString(stringKey)

            backButton.isVisible = true
            backButton.text = stringRepository.getString(StringKey.BACK_BUTTON)
            onClick(backButton) { onBackClick() }
        }
    }

}
