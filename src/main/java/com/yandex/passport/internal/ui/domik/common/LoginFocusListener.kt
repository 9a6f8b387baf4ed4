/*
 * Focus listener for the login field. It sets the next button label by focus, and tints the field
 * with the error colour only when focus leaves while the login error is visible.
 */
package com.yandex.passport.internal.ui.domik.common

import android.view.View
import androidx.core.content.ContextCompat
import com.yandex.passport.R

internal class LoginFocusListener(
    private val fragment: BaseLoginFragment<*, *>
) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        fragment.nextButton.setText(if (hasFocus) {
            R.string.passport_reg_next
        } else {
            R.string.passport_auth_reg_button
        })

        // Если в поле ошибка, подсвечиваем edittext цветом ошибки
        if (!hasFocus && fragment.textErrorLogin.visibility == View.VISIBLE) {
            fragment.editLogin.supportBackgroundTintList = ContextCompat.getColorStateList(fragment.requireContext(),
                R.color.passport_tint_edittext_error)
        } else {
            // Every other case clears the tint, so regaining focus removes the error colour even
            // while the error text is still shown.
            fragment.editLogin.supportBackgroundTintList = null
        }
    }
}
