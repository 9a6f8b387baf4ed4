/*
 * Follows the soft-keyboard state and shows or hides the password screen's secondary controls to
 * match. While the keyboard is open, both logo views and the three extra buttons are hidden. Once
 * it closes, each button reappears only if the screen model defines it.
 */
package com.yandex.passport.internal.ui.domik.password

import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import com.yandex.passport.internal.ui.domik.PasswordScreenModel

internal class PasswordVisibilityObserver(
    private val fragment: PasswordFragment,
    private val passwordScreenModel: PasswordScreenModel
) : Observer<Any> {

    override fun onChanged(isSoftKeyboardShowing: Any) {
        // The value is cast to Boolean, so any other type throws ClassCastException.
        if (isSoftKeyboardShowing as Boolean) {
            // passwordViews must still be set when this fires, or the !! throws.
            fragment.passwordViews!!.apply {
                spaceLogo?.isVisible = false
                passportAuthYandexLogo?.isVisible = false
                buttonSecondNext.isVisible = false
                buttonNeophonishRestore.isVisible = false
                buttonSocial.isVisible = false
            }
        } else {
            val buttonSecondNextModel = passwordScreenModel.buttonSecondNext
            val buttonSocialModel = passwordScreenModel.buttonSocial
            val neophonishRestoreModel = passwordScreenModel.buttonNeophonishRestore
            // The logos come back whenever at least one extra button exists. For example, a model
            // with only a social button shows both logos and the social button, while the other
            // two buttons stay hidden.
            val isOtherButtonExist = buttonSecondNextModel != null || buttonSocialModel != null || neophonishRestoreModel != null
            fragment.passwordViews!!.apply {
                spaceLogo?.isVisible = isOtherButtonExist
                passportAuthYandexLogo?.isVisible = isOtherButtonExist
                buttonSecondNext.isVisible = buttonSecondNextModel != null
                buttonNeophonishRestore.isVisible = neophonishRestoreModel != null
                buttonSocial.isVisible = buttonSocialModel != null
            }
        }
    }
}
