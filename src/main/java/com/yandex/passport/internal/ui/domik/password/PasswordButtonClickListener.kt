/*
 * Runs the action of the screen model's primary next button, resolved through the fragment's
 * createButtonAction, each time the bound view is clicked.
 */
package com.yandex.passport.internal.ui.domik.password

import android.view.View
import com.yandex.passport.internal.ui.domik.PasswordScreenModel

internal class PasswordButtonClickListener(
    private val fragment: PasswordFragment,
    private val passwordScreenModel: PasswordScreenModel
) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.createButtonAction(passwordScreenModel.buttonNext.action).invoke()
    }
}
