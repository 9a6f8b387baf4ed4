/*
 * Applies each login validation result to a BaseLoginFragment. It first sets the login error text
 * to the visibility the design provider gives, then maps the status to an indicator state, and
 * INVALID also shows the error text. Every branch passes the indicator's current state as the
 * starting state, so the switch begins from what is shown.
 */
package com.yandex.passport.internal.ui.domik.common

import android.view.View
import androidx.lifecycle.Observer
import com.yandex.passport.internal.interaction.LoginValidationInteraction
import com.yandex.passport.internal.widget.LoginValidationIndicator

internal class LoginCheckObserver(
    private val fragment: BaseLoginFragment<*, *>
) : Observer<LoginValidationInteraction.ValidationResult> {
    override fun onChanged(result: LoginValidationInteraction.ValidationResult) {
        // Runs for every result, so after an INVALID a later PROGRESS or VALID puts the old error
        // text back to the design provider's visibility.
        fragment.textErrorLogin.visibility = fragment.domikComponent().domikDesignProvider.loginErrorVisibility
        when (result.status) {
            LoginValidationInteraction.ValidationStatus.INDETERMINATE -> {
                fragment.loginValidationIndicator.switchState(fragment.loginValidationIndicator.state,
                    LoginValidationIndicator.State.INDETERMINATE)
            }
            LoginValidationInteraction.ValidationStatus.PROGRESS -> {
                fragment.loginValidationIndicator.switchState(fragment.loginValidationIndicator.state,
                    LoginValidationIndicator.State.PROGRESS)
            }
            LoginValidationInteraction.ValidationStatus.VALID -> {
                fragment.loginValidationIndicator.switchState(fragment.loginValidationIndicator.state,
                    LoginValidationIndicator.State.VALID)
            }
            // An error leaves the indicator indeterminate rather than valid. Its text comes from
            // result.errorMessage via the view model's error provider.
            LoginValidationInteraction.ValidationStatus.INVALID -> {
                fragment.loginValidationIndicator.switchState(fragment.loginValidationIndicator.state,
                    LoginValidationIndicator.State.INDETERMINATE)
                fragment.textErrorLogin.run {
                    visibility = View.VISIBLE
                    setText(fragment.viewModel.errorProvider().getMessage(result.errorMessage))
                }
            }
        }
    }
}
