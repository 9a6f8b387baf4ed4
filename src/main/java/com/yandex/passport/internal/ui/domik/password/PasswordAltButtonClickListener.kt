/*
 * Runs the action of the screen model's second button when the alternative button is tapped, and
 * throws if the model defines no second button.
 */
package com.yandex.passport.internal.ui.domik.password

import android.view.View
import com.yandex.passport.internal.ui.domik.PasswordScreenModel

internal class PasswordAltButtonClickListener(
    private val fragment: PasswordFragment,
    private val passwordScreenModel: PasswordScreenModel
) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.createButtonAction(passwordScreenModel.buttonSecondNext!!.action).invoke()
    }
}
